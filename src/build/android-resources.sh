#!/usr/bin/env bash
# Called by maven-antrun-plugin (generate-sources). Inputs come as env vars from the pom.
#  prepare: copy src/main/java into target/included-sources less the paths named in
#           src/build/excluded-sources.txt; unzip each copied AAR into target/aar/<artifactId>/
#           and patch its res for aapt v1
#  classes-and-resources (after jarjar):
#  1. puts every unpacked AAR's classes.jar (+ libs/*.jar) into target/classes, so the
#     Kotlin/Java compilers and Surefire see them (Maven never puts an AAR on a class path)
#  2. runs aapt v1 once over app res + every AAR's res: R.java for the app package,
#     EXTRA_PACKAGES and every AAR package; a binary resource package for Robolectric
#  3. writes com/android/tools/test_config.properties for Robolectric
set -euo pipefail
: "${BUILD_DIR:?}"
AAR_DIR="$BUILD_DIR/aar"

if [ "${1:-}" = prepare ]; then
  : "${BASE_DIR:?}" "${INCLUDED:?}"
  rm -rf "$INCLUDED"; mkdir -p "$INCLUDED"
  cp -r "$BASE_DIR/src/main/java/." "$INCLUDED/"
  # one path (file or folder, relative to src/main/java) a line; '#' starts the reason
  sed -e 's/#.*//' -e 's/[[:space:]]*$//' "$BASE_DIR/src/build/excluded-sources.txt" | while read -r p; do
    [ -n "$p" ] && rm -rf "${INCLUDED:?}/$p"
  done
  echo "sources in the build: $(find "$INCLUDED" -name '*.kt' | wc -l) of $(find "$BASE_DIR/src/main/java" -name '*.kt' | wc -l)"

  # target/aar-files/<artifactId>.aar (copy-dependencies) -> target/aar/<artifactId>/
  rm -rf "$AAR_DIR"; mkdir -p "$AAR_DIR"
  for f in "$BUILD_DIR"/aar-files/*.aar; do
    unzip -qo "$f" -d "$AAR_DIR/$(basename "$f" .aar)"
  done
  # aapt v1 patches: a format on a framework attr inside declare-styleable (constraintlayout),
  # <id name=.../> in values (lifecycle, savedstate), forward @id references in layouts (material)
  find "$AAR_DIR" -path '*/res/values*' -name '*.xml' -exec \
    sed -i -E 's/<attr format="[^"]*" name="android:([^"]*)"/<attr name="android:\1"/g; s/<attr name="android:([^"]*)" format="[^"]*"/<attr name="android:\1"/g; s/<id name="([^"]*)"[[:space:]]*\/>/<item type="id" name="\1"\/>/g' {} +
  find "$AAR_DIR" -path '*/res/layout*' -name '*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +
  exit 0
fi

: "${APP_PACKAGE:?}" "${FRAMEWORK_RES:?}" "${MANIFEST:?}" "${RES_DIR:?}"
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install -y android-framework-res" >&2; exit 1; }

CLASSES="$BUILD_DIR/classes"
GEN_R="$BUILD_DIR/generated-sources/r"
OUT="$BUILD_DIR/android"
CFG_DIR="$BUILD_DIR/generated-test-resources/robolectric/com/android/tools"
mkdir -p "$CLASSES" "$GEN_R" "$OUT" "$CFG_DIR"

res_args=(-S "$RES_DIR")
pkgs="${EXTRA_PACKAGES:-}"
for d in "$AAR_DIR"/*/; do
  d="${d%/}"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    # keep META-INF/*.kotlin_module: Kotlin finds top-level functions (viewModelScope, ...) through it
    [ -f "$j" ] && unzip -qqo "$j" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' -d "$CLASSES"
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && pkgs="${pkgs:+$pkgs:}$p"
  fi
done

asset_args=()
[ -d "${ASSETS_DIR:-/nonexistent}" ] && asset_args=(-A "$ASSETS_DIR")

rm -rf "$GEN_R"/* "$OUT/resources.ap_"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" "${res_args[@]}" "${asset_args[@]}" \
  -I "$FRAMEWORK_RES" \
  --custom-package "$APP_PACKAGE" --extra-packages "$pkgs" \
  -J "$GEN_R" -F "$OUT/resources.ap_"

cat > "$CFG_DIR/test_config.properties" <<CFG
android_merged_manifest=$MANIFEST
android_resource_apk=$OUT/resources.ap_
android_merged_assets=${ASSETS_DIR:-}
android_custom_package=$APP_PACKAGE
CFG
echo "aapt: $(( ${#res_args[@]} / 2 )) res dirs, R for $APP_PACKAGE:$pkgs"

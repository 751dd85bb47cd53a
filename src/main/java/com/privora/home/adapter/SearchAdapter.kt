/*
 * Lists search results by their bothName and holds a keyword that setSearchStr stores.
 * matcherSearchText builds a highlighted copy of a text by colouring every occurrence of each
 * single character of the keyword, while convert shows plain names.
 */
package com.privora.home.adapter

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.privora.base.http.OModel
import com.privora.home.R
import java.util.Locale
import java.util.regex.Matcher
import java.util.regex.Pattern

class SearchAdapter : BaseQuickAdapter<OModel, BaseViewHolder>(R.layout.search_item),LoadMoreModule {
    private var searchStr = ""

    override fun convert(holder: BaseViewHolder, item: OModel) {
        holder.itemView.findViewById<TextView>(com.privora.home.R.id.tv_name).text = item.bothName
    }
    /**
     * 描述:  处理展示搜索结果高亮显示
     *
     * @param color    高亮字符颜色
     * @param text     外部传入总内容
     * @param keyword  需要高亮的内容
     */
    private fun matcherSearchText(color: Int, text: String, keyword: String): SpannableString {
        val string = SpannableString(text)
        val length = keyword.length
        // Each character is its own regex, with parentheses removed, matched against a lowercased
        // copy of the text. The spans are set on the original text at the same indices. For
        // example, keyword "ab" colours every "a" and every "b" in "Abab", including the leading
        // "A". An empty keyword returns the text uncoloured.
        for (i in 0 until length) {
            val p: Pattern = Pattern.compile(keyword[i].toString().replace("(","").replace
                (")",""))
            val m: Matcher = p.matcher(SpannableString(text.lowercase(Locale.getDefault())))
            while (m.find()) {
                val start = m.start()
                val end = m.end()
                string.setSpan(ForegroundColorSpan(color), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            }
        }
        return string;
    }
    fun setSearchStr(str:String?) {
        // A null argument throws NullPointerException.
        searchStr=str!!
    }

}

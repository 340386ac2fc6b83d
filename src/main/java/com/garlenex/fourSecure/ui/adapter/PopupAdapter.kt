package com.garlenex.fourSecure.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.garlenex.fourSecure.R

/**
 * 通用的下拉選單適配器
 * @param [context] 上下文
 * @param [items] 資料列表
 * @param [resource] 選單子佈局資源 ID
 * @param [textViewResourceId] 文字視圖資源 ID
 */
open class PopupAdapter<T> constructor(
    context: Context,
    private val resource: Int = R.layout.spinner_text_left_aligned,
    private val textViewResourceId: Int = android.R.id.text1,
    items: List<T>? = null
) : BaseAdapter() {

    /** Callers that name the list `objects`: text goes into android.R.id.text1. */
    constructor(context: Context, resource: Int, objects: List<T>) : this(context, resource, android.R.id.text1, objects)

    private val inflater: LayoutInflater by lazy {
        LayoutInflater.from(context)
    }

    private val items: MutableList<T> = mutableListOf()
    /**
     * Uses the same layout as the closed view until setDropDownViewResource is called.
     */
    private var dropDownResource: Int = resource

    init {
        // Items passed to the constructor are copied through setData, and null leaves the list
        // empty.
        items?.let { setData(it) }
    }

    /**
     * 獲取選單顯示的佈局
     * @param [position] 位置
     * @param [convertView] 轉換視圖
     * @param [parent] 父視圖
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A fresh view is inflated on every call and convertView is ignored, so nothing from an
        // earlier row carries over.
        val view = inflater.inflate(resource, parent, false)
        // Binding errors are printed and the view is still returned, possibly with its layout's
        // default text.
        try {
            // getItem returns null for an out-of-range position, so the text is then left unset.
            getItem(position)?.let { item ->
                view.findViewById<TextView>(textViewResourceId)?.let {
                    // Strings are shown as they are, and any other type is shown through
                    // toString().
                    it.text = item as? String ?: item.toString()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return view
    }

    /**
     * 獲取顯示於下拉式選單的佈局
     * @param [position] 位置
     * @param [convertView] 轉換視圖
     * @param [parent] 父視圖
     */
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = inflater.inflate(dropDownResource, parent, false)
        try {
            // A drop-down layout must use android.R.id.text1 for its text, because
            // textViewResourceId is not used here.
            getItem(position)?.let { item ->
                view.findViewById<TextView>(android.R.id.text1)?.let {
                    it.text = item as? String ?: item.toString()
                }
                // The separator is hidden only on the last entry, and layouts without
                // R.id.separator skip this step.
                view.findViewById<View>(R.id.separator)?.let {
                    it.visibility = if (position == items.lastIndex) View.GONE else View.VISIBLE
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return view
    }

    /**
     * 獲取下拉選單數量
     */
    override fun getCount(): Int = items.size

    /**
     * 獲取指定下拉選單
     * @param [position] 位置
     */
    override fun getItem(position: Int): T? = items.getOrNull(position)

    /**
     * 獲取下拉選單 ID
     * @param [position] 位置
     */
    override fun getItemId(position: Int): Long = position.toLong()

    /**
     * 獲取指定下拉選單位置
     * @param [item] 下拉選單
     */
    open fun getPosition(item: T?): Int = items.indexOf(item)

    /**
     * 設置下拉選單佈局資源
     * @param [resource] 選單子佈局資源 ID
     */
    fun setDropDownViewResource(resource: Int) {
        this.dropDownResource = resource
    }

    /**
     * 設置下拉選單填入資料
     * @param [items] 資料列表
     */
    open fun setData(items: List<T>) {
        // Replaces the items rather than appending to them, and then asks the attached view to
        // redraw.
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }
}

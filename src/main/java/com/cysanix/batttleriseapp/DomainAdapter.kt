/*
 * Binds a list of Domain items to ListView rows, showing each name beside a green or red status
 * image chosen by its availability flag. Rows may be recycled through convertView, so each bind
 * sets both the text and the image again rather than trusting the old row's contents.
 */
package com.cysanix.batttleriseapp

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

class DomainAdapter(private val context: Context, private val dataSource: List<Domain>) : BaseAdapter() {
    private val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun getCount(): Int = dataSource.size
    override fun getItem(position: Int): Any = dataSource[position]
    /**
     * Ids are just positions, so they follow the list order rather than identifying a particular
     * domain.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A recycled row is reused when given; inflating with attachToRoot false leaves adding the
        // row to the ListView itself.
        val view: View = convertView ?: inflater.inflate(R.layout.list_item_domain, parent, false)
        val domainName = view.findViewById<TextView>(R.id.domainName)
        val statusImage = view.findViewById<ImageView>(R.id.statusImage)
        val domain = getItem(position) as Domain

        domainName.text = domain.name
        statusImage.setImageResource(
            if (domain.isAvailable) R.drawable.ic_green_circle else R.drawable.ic_red_circle
        )

        return view
    }
}

/*
 * Lists fare products as a mix of section-title rows and data rows. getItemViewType marks a
 * product with a null id as a title (type 0) and any other product as data (type 1), and
 * onCreateViewHolder inflates the matching layout. onBindViewHolder then binds through the shared
 * ProductBindable interface, so every holder created here has to implement it.
 */
package com.fenrofen.mts.ui.ridersafety.adapter

import android.databinding.DataBindingUtil
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.fenrofen.mts.R
import com.fenrofen.mts.binding.BareBinding
import com.fenrofen.mts.binding.TwoLabelBinding
import com.fenrofen.mts.data.network.model.Products

class FaresAdapter(list: List<Products>): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {}

    private var items : List<Products> = list

    // Products without an id are section titles
    override fun getItemViewType(position: Int): Int {
        return if(items[position].id == null) {
            0
        } else {
            1
        }
    }

    fun setItems(data: List<Products>) {
        this.items = data
        notifyDataSetChanged()
    }

    /**
     * Any unknown view type falls back to the data layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType){
            0 -> TitleViewHolder(DataBindingUtil.inflate<BareBinding>(LayoutInflater.from(parent.context), R.layout.adapter_fares_title, parent, false))
            1 -> DataViewHolder(DataBindingUtil.inflate<TwoLabelBinding>(LayoutInflater.from(parent.context), R.layout.adapter_fares_data, parent, false))
            else -> DataViewHolder(DataBindingUtil.inflate<TwoLabelBinding>(LayoutInflater.from(parent.context), R.layout.adapter_fares_data, parent, false))
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ProductBindable).bind(items[position])
    }

    /**
     * Lets onBindViewHolder bind both holder kinds through a single cast, without checking which
     * kind it has.
     */
    interface ProductBindable {
        fun bind(data: Products)
    }

    inner class TitleViewHolder(private val binding: BareBinding) : RecyclerView.ViewHolder(binding.root),ProductBindable {
        override fun bind(data: Products) {
        }
    }

    inner class DataViewHolder(private val binding: TwoLabelBinding) : RecyclerView.ViewHolder(binding.root),ProductBindable {
        override fun bind(data: Products) {
            // Each data row shows the product's description next to its expiry value.
            binding.productData.text = data.description
            binding.productRate.text = data.expiry
        }

    }
}

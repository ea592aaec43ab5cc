/*
 * RecyclerView adapter that shows one data-bound row per Favorite and reports row clicks by
 * position. Each holder binds its Favorite plus a click handler that forwards adapterPosition to
 * the adapter's listener. setFavorites swaps the whole list and redraws every row.
 */
package com.fenrofen.mts.ui.tripplanner.adapter

import android.databinding.DataBindingUtil
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.fenrofen.mts.R
import com.fenrofen.mts.binding.FavoriteItemBase
import com.fenrofen.mts.data.db.model.Favorite

class FavoritesAdapter constructor(private var favorites: List<Favorite>) : RecyclerView.Adapter<FavoritesAdapter.FavoriteViewHolder>() {

    /**
     * Each holder captures it at bind time, so setting it after rows are bound reaches them only
     * when they rebind.
     */
    private var listener: FavoriteClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FavoriteViewHolder {
        val binding: FavoriteItemBase? = DataBindingUtil.inflate(LayoutInflater.from(parent.context),
                R.layout.row_favorite, parent, false)
        return FavoriteViewHolder(binding)
    }

    override fun onBindViewHolder(holder: FavoriteViewHolder, position: Int) {
        val favorite: Favorite? = favorites[position]
        if (favorite != null) {
            holder.bind(favorite, listener)
        }
    }

    override fun getItemCount(): Int {
        return favorites.size
    }

    fun setListener(listener: FavoriteClickListener) {
        this.listener = listener
    }

    fun setFavorites(favorites: List<Favorite>) {
        this.favorites = favorites
        notifyDataSetChanged()
    }

    interface FavoriteClickListener {

        fun onItemClick(position: Int)
    }

    /**
     * Needs a non-null binding; the !! throws if inflation returns none.
     */
    class FavoriteViewHolder(private val binding: FavoriteItemBase?) : RecyclerView.ViewHolder(binding?.root!!) {

        fun bind(favorite: Favorite, listener: FavoriteClickListener?) {
            binding?.setFavorite(favorite)
            binding?.setClickListener {
                // Read at click time, so it gives the row's current position, or
                // RecyclerView.NO_POSITION once the holder has left the adapter.
                listener?.onItemClick(adapterPosition)
            }
        }
    }
}

/*
 * Shows a mixed list of search rows in a RecyclerView, where each SearchModel's TYPE picks one of
 * six row layouts. getItemViewType maps the TYPE to a view type constant. onCreateViewHolder
 * inflates the matching data-binding layout into a holder, and onBindViewHolder hands the model
 * and listener to that holder through SearchItemBinder. Holders fill text and icons from the model
 * and report clicks back through SearchActionListener, using the adapter position at the moment of
 * the click. setItems swaps the whole list and redraws every row.
 */
package com.fenrofen.mts.ui.tripplanner.adapter

import android.content.Context
import android.databinding.DataBindingUtil
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fenrofen.mts.R
import com.fenrofen.mts.binding.ClickableLayoutBinding
import com.fenrofen.mts.binding.FlagBinding
import com.fenrofen.mts.binding.IconTextClickBinding
import com.fenrofen.mts.binding.ImageLayoutClickBinding
import com.fenrofen.mts.binding.SingleTextBinding2
import com.fenrofen.mts.binding.TextTwoIconsBinding
import com.fenrofen.mts.data.network.model.SearchModel
import com.fenrofen.mts.data.network.model.TYPE
import com.fenrofen.mts.util.AppUtils

/**
 * The list is only replaced through setItems and is never changed in place here; holders use
 * context to load drawables and strings.
 */
class SearchResultsAdapter(private var list: List<SearchModel>, val listener: SearchActionListener,
                           val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // View types returned by getItemViewType
    companion object {
        const val VIEW_TYPE_SEARCH_ITEM = 1
        const val VIEW_TYPE_PREVIOUS_SEARCH = 2
        const val VIEW_TYPE_FAVORITE = 3
        const val VIEW_TYPE_HEADER = 4
        const val VIEW_TYPE_LOCATION_ON_MAP = 5
        const val VIEW_TYPE_SHOW_MORE = 6
    }

    /**
     * Each view type has its own layout and holder, and an unknown type falls back to the
     * map-select row, so a holder is always returned. Every holder built here implements
     * SearchItemBinder, which the cast in onBindViewHolder depends on.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_SEARCH_ITEM -> SearchItemHolder(DataBindingUtil
                    .inflate(LayoutInflater.from(parent.context), R.layout.adapter_search_result, parent, false))
            VIEW_TYPE_PREVIOUS_SEARCH -> PreviousSearchHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.adapter_search_previous, parent, false))
            VIEW_TYPE_FAVORITE -> FavoriteHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.adapter_search_favorite, parent, false))
            VIEW_TYPE_HEADER -> HeaderHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.adapter_search_header, parent, false))
            VIEW_TYPE_LOCATION_ON_MAP -> MapSelectHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.adapter_select_on_map, parent, false))
            VIEW_TYPE_SHOW_MORE -> ShowMoreHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.adapter_search_more, parent, false))
            else -> MapSelectHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.adapter_select_on_map, parent, false))
        }
    }

    override fun getItemCount(): Int = list.size

    /**
     * Replaces the list reference and calls notifyDataSetChanged, so every visible row is rebound
     * at once and no per-item animations run.
     */
    fun setItems(list: List<SearchModel>) {
        this.list = list
        notifyDataSetChanged()
    }

    /**
     * The when is used as an expression with no else, so the compiler requires these branches to
     * cover every TYPE; each one maps to a constant that onCreateViewHolder handles.
     */
    override fun getItemViewType(position: Int): Int {
        return when (list[position].type) {
            TYPE.FAVORITE -> VIEW_TYPE_FAVORITE
            TYPE.SEARCH_ITEM -> VIEW_TYPE_SEARCH_ITEM
            TYPE.PREVIOUS_SEARCH -> VIEW_TYPE_PREVIOUS_SEARCH
            TYPE.LOCATION_ON_MAP -> VIEW_TYPE_LOCATION_ON_MAP
            TYPE.HEADER -> VIEW_TYPE_HEADER
            TYPE.SHOW_MORE -> VIEW_TYPE_SHOW_MORE
        }
    }

    /**
     * The cast holds because every holder from onCreateViewHolder implements SearchItemBinder; the
     * adapter's own listener is passed in as callBack.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as SearchItemBinder).bind(list[position], listener)
    }

    /**
     * Favorite row: the address is the main text, a name line is optional, and the start icon
     * toggles the favorite state.
     */
    inner class FavoriteHolder(private val binding: FlagBinding) : RecyclerView.ViewHolder(binding.root), SearchItemBinder {

        override fun bind(model: SearchModel, callBack: SearchActionListener) {
            binding.nameText.text = model.address
            // A name of only spaces counts as empty: for a name of "  ", trim gives "", so flag
            // becomes false and the line is hidden. A null name takes the same path.
            if (model.name?.trim()?.isNotEmpty() == true) {
                binding.departureText.text = model.name
                binding.flag = true
                binding.departureText.visibility = View.VISIBLE
            } else {
                binding.flag = false
                binding.departureText.visibility = View.GONE
            }
            // Icon choice: favoriteType 3 picks by transitType (3 and unknown values give ic_bus,
            // 2 and 4 give ic_rail, 0 gives ic_trolley), 2 gives ic_route and 1 gives
            // ic_pin_outline. Any other favoriteType sets nothing and keeps whatever drawable the
            // view already holds.
            when (model.favoriteType) {
                3 -> {
                    when (model.transitType) {
                        3 -> binding.endIcon.setImageDrawable(AppUtils.getCompatDrawable(R.drawable.ic_bus, context))
                        2 -> {
                            binding.endIcon.setImageDrawable(AppUtils.getCompatDrawable(R.drawable.ic_rail, context))
                            // Tinting reads the drawable set on the line above, so the load must
                            // come first; swapping the two lines would tint the icon that was
                            // there before.
                            binding.endIcon.setImageDrawable(AppUtils.tintDrawable(binding.endIcon.drawable, Color.parseColor("#413b56")))
                        }
                        4 -> {
                            binding.endIcon.setImageDrawable(AppUtils.getCompatDrawable(R.drawable.ic_rail, context))
                            binding.endIcon.setImageDrawable(AppUtils.tintDrawable(binding.endIcon.drawable, Color.parseColor("#413b56")))
                        }
                        0 -> {
                            binding.endIcon.setImageDrawable(AppUtils.getCompatDrawable(R.drawable.ic_trolley, context))
                            binding.endIcon.setImageDrawable(AppUtils.tintDrawable(binding.endIcon.drawable, Color.parseColor("#413b56")))
                        }
                        else -> binding.endIcon.setImageDrawable(AppUtils.getCompatDrawable(R.drawable.ic_bus, context))
                    }
                }
                2 -> binding.endIcon.setImageDrawable(AppUtils.getCompatDrawable(R.drawable.ic_route, context))
                1 -> binding.endIcon.setImageDrawable(AppUtils.getCompatDrawable(R.drawable.ic_pin_outline, context))
            }
            // adapterPosition is read when the click happens, not at bind time, so the reported
            // index follows any later move of the row.
            binding.root.setOnClickListener { listener.onItemClick(adapterPosition) }
            // Sends the new state: isFavorite false gives true, while true or null gives false,
            // because null?.not() is null and null == true is false.
            binding.startIcon.setOnClickListener { listener.onFavoriteToggled(adapterPosition, model.isFavorite?.not() == true) }
        }
    }

    /**
     * Only sets a click handler; none of the model's fields are shown in this row.
     */
    inner class MapSelectHolder(private val binding: ImageLayoutClickBinding) : RecyclerView.ViewHolder(binding.root), SearchItemBinder {
        override fun bind(model: SearchModel, callBack: SearchActionListener) {
            binding.clickListener = View.OnClickListener { listener.onItemClick(adapterPosition) }
        }
    }

    inner class ShowMoreHolder(private val binding: IconTextClickBinding) : RecyclerView.ViewHolder(binding.root), SearchItemBinder {
        override fun bind(model: SearchModel, callBack: SearchActionListener) {
            // model.showMore is substituted into the favorites_more format string.
            binding.title.text = String.format(context.getString(R.string.favorites_more), model.showMore)
            binding.clickListener = View.OnClickListener { listener.onItemClick(adapterPosition) }
        }

    }

    /**
     * Headers show model.name and get no click handler.
     */
    inner class HeaderHolder(private val binding: SingleTextBinding2) : RecyclerView.ViewHolder(binding.root), SearchItemBinder {
        override fun bind(model: SearchModel, callBack: SearchActionListener) {
            binding.title.text = model.name
        }
    }


    /**
     * Uses the same icon rules as FavoriteHolder, applied to iconEnd. Here the whole row reports
     * item clicks, and iconStart reports the favorite toggle with the same null-gives-false rule.
     */
    inner class PreviousSearchHolder(private val binding: TextTwoIconsBinding) : RecyclerView.ViewHolder(binding.root), SearchItemBinder {
        override fun bind(model: SearchModel, callBack: SearchActionListener) {
            binding.label.text = model.address
            binding.root.setOnClickListener { listener.onItemClick(adapterPosition) }
            when (model.favoriteType) {
                3 -> {
                    when (model.transitType) {
                        3 -> binding.iconEnd.setImageDrawable(AppUtils.getCompatDrawable(R.drawable.ic_bus, context))
                        2 -> {
                            binding.iconEnd.setImageDrawable(AppUtils.getCompatDrawable(R.drawable.ic_rail, context))
                            binding.iconEnd.setImageDrawable(AppUtils.tintDrawable(binding.iconEnd.drawable, Color.parseColor("#413b56")))
                        }
                        4 -> {
                            binding.iconEnd.setImageDrawable(AppUtils.getCompatDrawable(R.drawable.ic_rail, context))
                            binding.iconEnd.setImageDrawable(AppUtils.tintDrawable(binding.iconEnd.drawable, Color.parseColor("#413b56")))
                        }
                        0 -> {
                            binding.iconEnd.setImageDrawable(AppUtils.getCompatDrawable(R.drawable.ic_trolley, context))
                            binding.iconEnd.setImageDrawable(AppUtils.tintDrawable(binding.iconEnd.drawable, Color.parseColor("#413b56")))
                        }
                        else -> binding.iconEnd.setImageDrawable(AppUtils.getCompatDrawable(R.drawable.ic_bus, context))
                    }
                }
                2 -> binding.iconEnd.setImageDrawable(AppUtils.getCompatDrawable(R.drawable.ic_route, context))
                1 -> binding.iconEnd.setImageDrawable(AppUtils.getCompatDrawable(R.drawable.ic_pin_outline, context))
            }
            binding.iconStart.setOnClickListener { listener.onFavoriteToggled(adapterPosition, model.isFavorite?.not() == true) }
        }
    }

    /**
     * Uses the same icon choice as the other rows, on a single icon; clicks go through the
     * layout's bound clickListener instead of setOnClickListener.
     */
    inner class SearchItemHolder(private val binding: ClickableLayoutBinding) : RecyclerView.ViewHolder(binding.root), SearchItemBinder {

        override fun bind(model: SearchModel, callBack: SearchActionListener) {
            binding.label.text = model.address
            when (model.favoriteType) {
                3 -> {
                    when (model.transitType) {
                        3 -> binding.icon.setImageDrawable(AppUtils.getCompatDrawable(R.drawable.ic_bus, context))
                        2 -> {
                            binding.icon.setImageDrawable(AppUtils.getCompatDrawable(R.drawable.ic_rail, context))
                            binding.icon.setImageDrawable(AppUtils.tintDrawable(binding.icon.drawable, Color.parseColor("#413b56")))
                        }
                        4 -> {
                            binding.icon.setImageDrawable(AppUtils.getCompatDrawable(R.drawable.ic_rail, context))
                            binding.icon.setImageDrawable(AppUtils.tintDrawable(binding.icon.drawable, Color.parseColor("#413b56")))
                        }
                        0 -> {
                            binding.icon.setImageDrawable(AppUtils.getCompatDrawable(R.drawable.ic_trolley, context))
                            binding.icon.setImageDrawable(AppUtils.tintDrawable(binding.icon.drawable, Color.parseColor("#413b56")))
                        }
                        else -> binding.icon.setImageDrawable(AppUtils.getCompatDrawable(R.drawable.ic_bus, context))
                    }
                }
                2 -> binding.icon.setImageDrawable(AppUtils.getCompatDrawable(R.drawable.ic_route, context))
                1 -> binding.icon.setImageDrawable(AppUtils.getCompatDrawable(R.drawable.ic_pin_outline, context))
            }
            binding.clickListener = View.OnClickListener { listener.onItemClick(adapterPosition) }
        }

    }

    /**
     * Every holder implements this, so onBindViewHolder can bind a row without knowing the
     * concrete holder type.
     */
    interface SearchItemBinder {
        fun bind(model: SearchModel, callBack: SearchActionListener)
    }

    /**
     * Positions are indexes into the adapter's current list.
     */
    interface SearchActionListener {
        fun onItemClick(position: Int)
        fun onFavoriteToggled(position: Int, favorite: Boolean)
    }

}

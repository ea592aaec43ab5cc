/*
 * Lays out one trip result's route as a row of step cells, each showing a walking or transit
 * badge, connector dots and, at the ends, the departure or arrival time. Steps come from
 * tripResultsItem.route.steps through onBindViewHolder into StepViewHolder.bind. bind first styles
 * the badge via applyTravelMode, then chooses dots, time text and time alignment from the position
 * and lastIndex. Because holders are recycled, each branch resets the views it uses rather than
 * relying on layout defaults.
 */
package com.fenrofen.mts.ui.tripplanner.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.databinding.DataBindingUtil
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.fenrofen.mts.R
import com.fenrofen.mts.binding.TransitLayoutBase
import com.fenrofen.mts.data.network.model.Step
import com.fenrofen.mts.data.network.model.TripResultsItem
import com.fenrofen.mts.util.AppUtils

/**
 * lastIndex marks which position is treated as the final cell: it hides the trailing dots and
 * shows the arrival time. It is compared with the position independently of steps.size.
 */
class RouteStepAdapter(private val tripResultsItem: TripResultsItem, val lastIndex: Int, val listener: TripResultsAdapter.RouteClickListener?) : RecyclerView.Adapter<RouteStepAdapter.StepViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StepViewHolder {
        val binding = DataBindingUtil.inflate<TransitLayoutBase>(LayoutInflater.from(parent.context),
                R.layout.route_data_adapter, parent, false)
        return StepViewHolder(binding)
    }

    override fun getItemCount(): Int {
        // route and steps must both be non-null here, because the !! throws a NullPointerException
        // otherwise.
        return tripResultsItem.route?.steps?.size!!
    }

    override fun onBindViewHolder(holder: StepViewHolder, position: Int) { tripResultsItem.route?.steps?.get(position)?.let { holder.bind(it, position) } }

    inner class StepViewHolder(private val binding: TransitLayoutBase) : RecyclerView.ViewHolder(binding.root) {
        /**
         * The bound step is kept so that applyTravelMode and its helpers can read duration,
         * routeNo, polyline colour and vehicleType.
         */
        private var step: Step? = null
        private val context: Context = binding.root.context

        fun bind(step: Step, position: Int) {
            this.step = step
            // The time line is hidden only when both formatted times are null or empty, and the
            // position branches below may still hide it again.
            binding.tertiaryText.visibility = if (tripResultsItem.route?.formatedDepartureTime.isNullOrEmpty() && tripResultsItem.route?.formattedArrivalTime.isNullOrEmpty()) View.GONE else View.VISIBLE
            binding.secondaryText.visibility = View.GONE
            applyTravelMode(step.travelMode)
            var currentStepDuration = binding.primaryText.text.toString()

            // The first cell anchors its time to the start of tvTransit. ALIGN_END is cleared with
            // 0 because a recycled holder may still carry the end rule from a later position, and
            // the two rules together would stretch the view.
            if(position == 0) {
                (binding.tertiaryText.layoutParams as RelativeLayout.LayoutParams).addRule(RelativeLayout.ALIGN_END, 0)
                (binding.tertiaryText.layoutParams as RelativeLayout.LayoutParams).addRule(RelativeLayout.ALIGN_START, R.id.tvTransit)
                // With a single cell, both times are joined in one line, e.g. "10:05 - 10:40".
                // There are no dots on either side.
                if (position == lastIndex) {
                    binding.dotsFront.visibility = View.GONE
                    binding.dotsEnd.visibility = View.GONE
                    binding.tertiaryText.text = tripResultsItem.route?.formatedDepartureTime + " - " + tripResultsItem.route?.formattedArrivalTime
                } else {
                    binding.dotsFront.visibility = View.GONE
                    binding.dotsEnd.visibility = View.VISIBLE
                    binding.tertiaryText.text = tripResultsItem.route?.formatedDepartureTime
                }
            } else {
                // Non-first cells swap the anchoring to the end of tvTransit. The params are
                // reassigned so the view lays itself out again.
                var layoutParams = (binding.tertiaryText.layoutParams as RelativeLayout.LayoutParams)
                layoutParams.addRule(RelativeLayout.ALIGN_START, 0)
                layoutParams.addRule(RelativeLayout.ALIGN_END, R.id.tvTransit)
                binding.tertiaryText.layoutParams = layoutParams
                if (position == lastIndex) {
                    binding.dotsFront.visibility = View.VISIBLE
                    binding.dotsEnd.visibility = View.GONE
                    binding.tertiaryText.visibility = View.GONE
                    binding.secondaryText.visibility = View.VISIBLE
                    binding.secondaryText.text = tripResultsItem.route?.formattedArrivalTime
                } else {
                    // This branch is reached when the position is not lastIndex but is still the
                    // last step in the list, so the arrival time appears under it in the same way.
                    if(position == ((tripResultsItem.route?.steps?.size ?: 0) - 1)) {
                        binding.dotsFront.visibility = View.VISIBLE
                        binding.dotsEnd.visibility = View.VISIBLE
                        if((tripResultsItem.route?.steps?.size as Int).minus(1) == position) {
                            binding.tertiaryText.visibility = View.GONE
                            binding.secondaryText.visibility = View.VISIBLE
                            binding.secondaryText.text = tripResultsItem.route?.formattedArrivalTime
                        } else {
                            binding.tertiaryText.text = tripResultsItem.route?.formattedArrivalTime
                        }
                    } else {
                        binding.dotsFront.visibility = View.VISIBLE
                        binding.dotsEnd.visibility = View.VISIBLE
                        // Middle cells show no time. The text is cleared so a recycled holder does
                        // not keep a time from an end cell.
                        binding.tertiaryText.text = ""
                    }
                }
            }

            binding.root.setOnClickListener {
                // The listener receives 0 whichever cell is tapped.
                listener?.onRouteClick(0)
            }
        }

        /**
         * A mode other than WALKING or TRANSIT leaves the badge colour, label and icon exactly as
         * the recycled holder last had them.
         */
        private fun applyTravelMode(travelMode: String?) {
            when(travelMode) {
                "WALKING" -> {
                    // Walking cells get a light fixed background with a dark text colour and are
                    // labelled with the step's duration.
                    applyTransitColor("#D9D8E2", R.color.color_181746);binding.primaryText.text = step?.duration
                    binding.transitIcon.setImageDrawable(AppUtils.getCompatDrawable(R.drawable.ic_walk, context))
                }

                "TRANSIT" -> {
                    // The polyline colour string is passed to Color.parseColor, which throws
                    // IllegalArgumentException on a malformed value. A null colour falls back to
                    // the default blue.
                    val transitColor = step?.polyline?.color ?: "#0055B8"
                    applyTransitColor(transitColor, R.color.white)
                    binding.primaryText.text = step?.routeNo
                    applyVehicleIcon(step?.vehicleType, context, binding.transitIcon)
                }
            }
        }

        private fun applyTransitColor(color: String, textColor: Int) {
            // When the material theme applies, the colour is set as a background tint. Otherwise
            // the three background views each get a tinted version of primaryText's background
            // drawable, and primaryText itself is left untinted.
            if(AppUtils.canUseMaterialTheme()) {
                binding.primaryText.backgroundTintList = ColorStateList.valueOf(Color.parseColor(color))
                binding.bgCenter.backgroundTintList = ColorStateList.valueOf(Color.parseColor(color))
                binding.bgLeft.backgroundTintList = ColorStateList.valueOf(Color.parseColor(color))
                binding.bgRight.backgroundTintList = ColorStateList.valueOf(Color.parseColor(color))
            } else {
                binding.bgCenter.background = AppUtils.tintDrawable(binding.primaryText.background, Color.parseColor(color))
                binding.bgLeft.background = AppUtils.tintDrawable(binding.primaryText.background, Color.parseColor(color))
                binding.bgRight.background = AppUtils.tintDrawable(binding.primaryText.background, Color.parseColor(color))
            }

            binding.primaryText.setTextColor(ContextCompat.getColor(context, textColor))
        }

        /**
         * HEAVY_RAIL and RAIL share the rail icon, while null or unlisted types fall back to the
         * bus icon.
         */
        private fun applyVehicleIcon(transitType: String?, context: Context, transitIcon: AppCompatImageView?) {
            val transitIconId = when (transitType) {
                "BUS" -> R.drawable.ic_bus
                "HEAVY_RAIL" -> R.drawable.ic_rail
                "RAIL" -> R.drawable.ic_rail
                "TRAM" -> R.drawable.ic_trolley
                else -> R.drawable.ic_bus
            }
            transitIcon?.setImageDrawable(AppUtils.getCompatDrawable(transitIconId, context))
        }
    }
}

/*
 * Turns Android layout resource ids into data-binding objects for this app's layouts. A static
 * table maps each R.layout id to a private internal number from 1 to 92. getDataBinder looks that
 * number up, requires the inflated root view to carry a tag, and routes the number to one of two
 * creation methods by splitting the range into blocks of 50. The chosen method compares the tag
 * with the string expected for that layout and then constructs the binding class paired with it.
 * An unknown layout id yields null, while a known id with a missing or mismatched tag throws;
 * collectDependencies supplies the base adapters mapper from the data binding library as this
 * mapper's one dependency.
 */
package com.fenrofen.mts;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.fenrofen.mts.binding.ActivityLanguageSelectionBindingImpl;
import com.fenrofen.mts.binding.ActivityLiveTrackingBinding;
import com.fenrofen.mts.binding.LoginBinding;
import com.fenrofen.mts.binding.MobileBinding;
import com.fenrofen.mts.binding.WebViewBinding;
import com.fenrofen.mts.binding.TransportBinding;
import com.fenrofen.mts.binding.RouteDetailBinding;
import com.fenrofen.mts.binding.SignUpBinding;
import com.fenrofen.mts.binding.RouteStopsBinding;
import com.fenrofen.mts.binding.RouteDetailsBinding;
import com.fenrofen.mts.binding.StopDetailsBinding;
import com.fenrofen.mts.binding.FavoriteBottomSheetBinding;
import com.fenrofen.mts.binding.LocationFooterBinding;
import com.fenrofen.mts.binding.RouteBottomSheetBinding;
import com.fenrofen.mts.binding.CoordinatorTextBinding;
import com.fenrofen.mts.binding.TripHomeBinding;
import com.fenrofen.mts.binding.RouteDetailsBinding2;
import com.fenrofen.mts.binding.RouteSearchBinding;
import com.fenrofen.mts.binding.SearchToolbarBinding;
import com.fenrofen.mts.binding.LegendToolbarBinding;
import com.fenrofen.mts.binding.ProfileEditBinding;
import com.fenrofen.mts.binding.ProfileBinding;
import com.fenrofen.mts.binding.ChangePasswordBinding;
import com.fenrofen.mts.binding.WebViewBinding2;
import com.fenrofen.mts.binding.AddressBinding;
import com.fenrofen.mts.binding.ActivityListBindingImpl;
import com.fenrofen.mts.binding.DeleteReasonBindingImpl;
import com.fenrofen.mts.binding.ToggleItemBindingImpl;
import com.fenrofen.mts.binding.TwoLabelBindingImpl;
import com.fenrofen.mts.binding.ThreeLabelBindingImpl;
import com.fenrofen.mts.binding.DividerItemBindingImpl;
import com.fenrofen.mts.binding.SingleLabelBindingImpl;
import com.fenrofen.mts.binding.RealTimeItemBinding;
import com.fenrofen.mts.binding.ProgressLayoutBinding;
import com.fenrofen.mts.binding.NextButtonBinding;
import com.fenrofen.mts.binding.RouteCardBinding;
import com.fenrofen.mts.binding.TitleTextBinding;
import com.fenrofen.mts.binding.SingleTextBinding;
import com.fenrofen.mts.binding.LaneItemBinding;
import com.fenrofen.mts.binding.FontTextBinding;
import com.fenrofen.mts.binding.NextRowBinding;
import com.fenrofen.mts.binding.StopItemBinding;
import com.fenrofen.mts.binding.DepartureArrivalBinding;
import com.fenrofen.mts.binding.RouteItemBinding;
import com.fenrofen.mts.binding.LocationCardBinding;
import com.fenrofen.mts.binding.RelativeTextBinding;
import com.fenrofen.mts.binding.IconClickBinding;
import com.fenrofen.mts.binding.CardIconsBinding;
import com.fenrofen.mts.binding.CardLocationBinding;
import com.fenrofen.mts.binding.MapIconCardBinding;
import com.fenrofen.mts.binding.FourTextLayoutBinding;
import com.fenrofen.mts.binding.ThreeTextLayoutBinding;
import com.fenrofen.mts.binding.CardClickBinding;
import com.fenrofen.mts.binding.ImageRowBinding;
import com.fenrofen.mts.binding.EditTextRowBinding;
import com.fenrofen.mts.binding.TimePickerFormBinding;
import com.fenrofen.mts.binding.TimePickerBinding;
import com.fenrofen.mts.binding.ToolbarRadioBinding;
import com.fenrofen.mts.binding.NavigationDrawerBinding;
import com.fenrofen.mts.binding.TextActionItemBinding;
import com.fenrofen.mts.binding.RecyclerListBinding;
import com.fenrofen.mts.binding.RemoveFavouriteItemBinding;
import com.fenrofen.mts.binding.SafetyToolsBindingImpl;
import com.fenrofen.mts.binding.FavoritesBindingImpl;
import com.fenrofen.mts.binding.RideBookingBindingImpl;
import com.fenrofen.mts.binding.AlertsLayout;
import com.fenrofen.mts.binding.RouteDotsLayout;
import com.fenrofen.mts.binding.TrackDesigneeLayout;
import com.fenrofen.mts.binding.TripAlertLayout;
import com.fenrofen.mts.binding.TripDetailsLayout;
import com.fenrofen.mts.binding.LabelLayout;
import com.fenrofen.mts.binding.TransitLayout;
import com.fenrofen.mts.binding.RowFavoriteBinding;
import com.fenrofen.mts.binding.RowHeaderBindingImpl;
import com.fenrofen.mts.binding.RowRouteBinding;
import com.fenrofen.mts.binding.RowRouteUpdateBindingImpl;
import com.fenrofen.mts.binding.StopItemBindingImpl;
import com.fenrofen.mts.binding.TravelPreferenceItemBindingImpl;
import com.fenrofen.mts.binding.TextViewBindingImpl;
import com.fenrofen.mts.binding.ToolbarScrollBinding;
import com.fenrofen.mts.binding.AlertListBinding;
import com.fenrofen.mts.binding.AlertsBindingImpl;
import com.fenrofen.mts.binding.BusListBindingImpl;
import com.fenrofen.mts.binding.ChangePasswordBindingImpl;
import com.fenrofen.mts.binding.LocationBinding;
import com.fenrofen.mts.binding.ReasonsBinding;
import com.fenrofen.mts.binding.ListBinding;
import com.fenrofen.mts.binding.ProductsListBinding;
import com.fenrofen.mts.binding.MobileLayoutBinding;
import com.fenrofen.mts.binding.ToolbarLayoutBinding;
import com.fenrofen.mts.binding.HelpBinding;
import com.fenrofen.mts.binding.NavigationBarBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no instance fields; its only state is the static lookup table, which is filled once when
 * the class loads and only read afterwards. All work happens per call in getDataBinder and the two
 * creation methods it chooses between.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Internal ids start at 1 rather than 0 because SparseIntArray.get returns 0 for a missing key,
   * and getDataBinder treats any result that is not above 0 as an unknown layout. A constant of 0
   * would make its layout look absent.
   */
  private static final int LAYOUT_ACTIVITYABOUT = 1;

  /**
   * The numbers follow the alphabetical order of the layout file names, and the cases in the two
   * creation methods list them in the same order. Inserting a layout mid-list shifts every later
   * number by one, and the split at 50 must still put each case in the method that its number
   * routes to.
   */
  private static final int LAYOUT_ACTIVITYALERTDETAILS = 2;

  private static final int LAYOUT_ACTIVITYALERTSANDDETOURS = 3;

  private static final int LAYOUT_ACTIVITYBUSMAP = 4;

  private static final int LAYOUT_ACTIVITYCHANGEPASSWORD = 5;

  private static final int LAYOUT_ACTIVITYCONTACTMTSSECURITY = 6;

  private static final int LAYOUT_ACTIVITYDELETEACCOUNT = 7;

  private static final int LAYOUT_ACTIVITYEMERGENCYCONTACT = 8;

  private static final int LAYOUT_ACTIVITYFARESANDPASSES = 9;

  private static final int LAYOUT_ACTIVITYFORGOTPASSWORD = 10;

  private static final int LAYOUT_ACTIVITYHELP = 11;

  private static final int LAYOUT_ACTIVITYHELPLIST = 12;

  /**
   * Internal id 13: (13 - 1) / 50 = 0, so a view inflated from activity_home is handled by
   * createBinding1To50.
   */
  private static final int LAYOUT_ACTIVITYHOME = 13;

  private static final int LAYOUT_ACTIVITYLANGUAGESELECTION = 14;

  private static final int LAYOUT_ACTIVITYLIVETRACKING = 15;

  private static final int LAYOUT_ACTIVITYLOGIN = 16;

  private static final int LAYOUT_ACTIVITYLOGINOTP = 17;

  private static final int LAYOUT_ACTIVITYMAPIMAGEFULLSCREEN = 18;

  private static final int LAYOUT_ACTIVITYMAPSANDROUTES = 19;

  private static final int LAYOUT_ACTIVITYREALTIME = 20;

  private static final int LAYOUT_ACTIVITYREGISTER = 21;

  private static final int LAYOUT_ACTIVITYROUTEALLSTOPS = 22;

  private static final int LAYOUT_ACTIVITYROUTESOFTHESTOP = 23;

  private static final int LAYOUT_ACTIVITYSCHEDULESDETAILS = 24;

  private static final int LAYOUT_ACTIVITYSCHEDULESFORSTOP = 25;

  private static final int LAYOUT_ACTIVITYSEARCH = 26;

  private static final int LAYOUT_ACTIVITYTRACKDESIGNEE = 27;

  private static final int LAYOUT_ACTIVITYTRACKDESIGNEECOMPLETED = 28;

  private static final int LAYOUT_ACTIVITYTRACKME = 29;

  private static final int LAYOUT_ACTIVITYTRIPDETAILS = 30;

  private static final int LAYOUT_ACTIVITYTRIPRESULTS = 31;

  private static final int LAYOUT_ACTIVITYTROLLEYROUTESTOP = 32;

  private static final int LAYOUT_ACTIVITYTROLLEYROUTES = 33;

  private static final int LAYOUT_ACTIVITYUPDATEPROFILE = 34;

  private static final int LAYOUT_ACTIVITYUSERMANAGEMENT = 35;

  private static final int LAYOUT_ACTIVITYVERIFYOTP = 36;

  /**
   * Id 37 is the last layout whose name starts with activity_. The adapter layouts continue the
   * same numbering from 38, so the block boundary at 50 falls inside the adapter group.
   */
  private static final int LAYOUT_ACTIVITYWEBVIEW = 37;

  private static final int LAYOUT_ADAPTERADDRESS = 38;

  private static final int LAYOUT_ADAPTERALERTSDETOURS = 39;

  private static final int LAYOUT_ADAPTERDELETEREASONS = 40;

  private static final int LAYOUT_ADAPTEREMERGENCYCONTACT = 41;

  private static final int LAYOUT_ADAPTERFARESDATA = 42;

  private static final int LAYOUT_ADAPTERFARESTITLE = 43;

  private static final int LAYOUT_ADAPTERHELPLIST = 44;

  private static final int LAYOUT_ADAPTERNOSCHEDULES = 45;

  private static final int LAYOUT_ADAPTERREALTIME = 46;

  private static final int LAYOUT_ADAPTERREALTIMEMORE = 47;

  private static final int LAYOUT_ADAPTERROUTEALLSTOPS = 48;

  private static final int LAYOUT_ADAPTERROUTEBUS = 49;

  /**
   * Id 50 is the highest id that createBinding1To50 handles, because (50 - 1) / 50 = 0. Its case
   * must stay in that method.
   */
  private static final int LAYOUT_ADAPTERROUTELIST = 50;

  /**
   * Id 51 is the first id routed to createBinding51To92, because (51 - 1) / 50 = 1. If this case
   * were moved into the first method, getDataBinder would never reach it and would return null for
   * adapter_routes_more.
   */
  private static final int LAYOUT_ADAPTERROUTESMORE = 51;

  private static final int LAYOUT_ADAPTERROUTESNAME = 52;

  private static final int LAYOUT_ADAPTERROUTESNUMBER = 53;

  private static final int LAYOUT_ADAPTERROUTESOFTHESTOP = 54;

  private static final int LAYOUT_ADAPTERSCHEDULEDETAILS = 55;

  private static final int LAYOUT_ADAPTERSCHEDULESDATA = 56;

  private static final int LAYOUT_ADAPTERSCHEDULESFORSTOP = 57;

  private static final int LAYOUT_ADAPTERSEARCHFAVORITE = 58;

  private static final int LAYOUT_ADAPTERSEARCHHEADER = 59;

  private static final int LAYOUT_ADAPTERSEARCHMORE = 60;

  private static final int LAYOUT_ADAPTERSEARCHPREVIOUS = 61;

  private static final int LAYOUT_ADAPTERSEARCHRESULT = 62;

  private static final int LAYOUT_ADAPTERSELECTONMAP = 63;

  /**
   * Ids 64 to 92 cover dialog, fragment, layout_, info window and row layouts. They all fall in
   * the second block, since (64 - 1) / 50 = 1.
   */
  private static final int LAYOUT_CUSTOMALERTDIALOG = 64;

  private static final int LAYOUT_CUSTOMDIALOGFIELDSCLICKABLE = 65;

  private static final int LAYOUT_DIALOGADDCARD = 66;

  private static final int LAYOUT_DIALOGBOTTOMSHEET = 67;

  private static final int LAYOUT_FRAGMENTALIASING = 68;

  private static final int LAYOUT_FRAGMENTCALENDARDIALOG = 69;

  private static final int LAYOUT_FRAGMENTCALENDARSCHEDULESDIALOG = 70;

  private static final int LAYOUT_FRAGMENTDIRECTIONSDIALOG = 71;

  private static final int LAYOUT_FRAGMENTMORE = 72;

  private static final int LAYOUT_FRAGMENTNETWORKERROR = 73;

  private static final int LAYOUT_FRAGMENTREALTIME = 74;

  private static final int LAYOUT_FRAGMENTREMOVEFAVORITE = 75;

  private static final int LAYOUT_FRAGMENTRIDERSAFETY = 76;

  private static final int LAYOUT_FRAGMENTSCHEDULES = 77;

  private static final int LAYOUT_FRAGMENTTRIPPLANNER = 78;

  private static final int LAYOUT_LAYOUTALERT = 79;

  private static final int LAYOUT_LAYOUTSRCDESTWALK = 80;

  private static final int LAYOUT_LAYOUTTRACKDESIGNEE = 81;

  private static final int LAYOUT_LAYOUTTRANSIT = 82;

  private static final int LAYOUT_LIVETRACKINGINFOWINDOW = 83;

  private static final int LAYOUT_PROGRESSDIALOG = 84;

  private static final int LAYOUT_ROUTEDATAADAPTER = 85;

  private static final int LAYOUT_ROWFAVORITE = 86;

  private static final int LAYOUT_ROWHEADER = 87;

  private static final int LAYOUT_ROWROUTE = 88;

  private static final int LAYOUT_ROWROUTEUPDATE = 89;

  private static final int LAYOUT_ROWSTOP = 90;

  private static final int LAYOUT_ROWTRAVELPREFERENCE = 91;

  /**
   * Id 92 is the highest internal id. It equals the initial capacity of the lookup table and the
   * upper bound in the second creation method's name.
   */
  private static final int LAYOUT_TRACKMEINFOWINDOW = 92;

  /**
   * Keys are R.layout resource ids and values are the internal numbers above. SparseIntArray keeps
   * int keys sorted and finds them by binary search without boxing each one as an Integer. The
   * capacity of 92 matches the number of put calls in the static block.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(92);

  static {
    // Runs once at class load, before any getDataBinder call can read the table. Each R.layout id
    // must appear only once, because a second put with the same key would overwrite the earlier
    // internal number instead of adding an entry.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_about, LAYOUT_ACTIVITYABOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_alert_details, LAYOUT_ACTIVITYALERTDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_alerts_and_detours, LAYOUT_ACTIVITYALERTSANDDETOURS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_bus_map, LAYOUT_ACTIVITYBUSMAP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_change_password, LAYOUT_ACTIVITYCHANGEPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_contact_mtssecurity, LAYOUT_ACTIVITYCONTACTMTSSECURITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_delete_account, LAYOUT_ACTIVITYDELETEACCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_emergency_contact, LAYOUT_ACTIVITYEMERGENCYCONTACT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_fares_and_passes, LAYOUT_ACTIVITYFARESANDPASSES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_forgot_password, LAYOUT_ACTIVITYFORGOTPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_help, LAYOUT_ACTIVITYHELP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_help_list, LAYOUT_ACTIVITYHELPLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_home, LAYOUT_ACTIVITYHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_language_selection, LAYOUT_ACTIVITYLANGUAGESELECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_live_tracking, LAYOUT_ACTIVITYLIVETRACKING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login_otp, LAYOUT_ACTIVITYLOGINOTP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_map_image_full_screen, LAYOUT_ACTIVITYMAPIMAGEFULLSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_maps_and_routes, LAYOUT_ACTIVITYMAPSANDROUTES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_real_time, LAYOUT_ACTIVITYREALTIME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_register, LAYOUT_ACTIVITYREGISTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_route_all_stops, LAYOUT_ACTIVITYROUTEALLSTOPS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_routes_of_the_stop, LAYOUT_ACTIVITYROUTESOFTHESTOP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_schedules_details, LAYOUT_ACTIVITYSCHEDULESDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_schedules_for_stop, LAYOUT_ACTIVITYSCHEDULESFORSTOP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_search, LAYOUT_ACTIVITYSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_track_designee, LAYOUT_ACTIVITYTRACKDESIGNEE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_track_designee_completed, LAYOUT_ACTIVITYTRACKDESIGNEECOMPLETED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_track_me, LAYOUT_ACTIVITYTRACKME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_trip_details, LAYOUT_ACTIVITYTRIPDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_trip_results, LAYOUT_ACTIVITYTRIPRESULTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_trolley_route_stop, LAYOUT_ACTIVITYTROLLEYROUTESTOP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_trolley_routes, LAYOUT_ACTIVITYTROLLEYROUTES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_update_profile, LAYOUT_ACTIVITYUPDATEPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_user_management, LAYOUT_ACTIVITYUSERMANAGEMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_verify_otp, LAYOUT_ACTIVITYVERIFYOTP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_web_view, LAYOUT_ACTIVITYWEBVIEW);
    // From here the adapter_ layouts start; the shared numbering gives adapter_address internal id
    // 38.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_address, LAYOUT_ADAPTERADDRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_alerts_detours, LAYOUT_ADAPTERALERTSDETOURS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_delete_reasons, LAYOUT_ADAPTERDELETEREASONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_emergency_contact, LAYOUT_ADAPTEREMERGENCYCONTACT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_fares_data, LAYOUT_ADAPTERFARESDATA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_fares_title, LAYOUT_ADAPTERFARESTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_help_list, LAYOUT_ADAPTERHELPLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_no_schedules, LAYOUT_ADAPTERNOSCHEDULES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_real_time, LAYOUT_ADAPTERREALTIME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_real_time_more, LAYOUT_ADAPTERREALTIMEMORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_route_all_stops, LAYOUT_ADAPTERROUTEALLSTOPS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_route_bus, LAYOUT_ADAPTERROUTEBUS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_route_list, LAYOUT_ADAPTERROUTELIST);
    // First entry whose internal id, 51, sends lookups to createBinding51To92 instead of
    // createBinding1To50.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_routes_more, LAYOUT_ADAPTERROUTESMORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_routes_name, LAYOUT_ADAPTERROUTESNAME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_routes_number, LAYOUT_ADAPTERROUTESNUMBER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_routes_of_the_stop, LAYOUT_ADAPTERROUTESOFTHESTOP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_schedule_details, LAYOUT_ADAPTERSCHEDULEDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_schedules_data, LAYOUT_ADAPTERSCHEDULESDATA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_schedules_for_stop, LAYOUT_ADAPTERSCHEDULESFORSTOP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_search_favorite, LAYOUT_ADAPTERSEARCHFAVORITE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_search_header, LAYOUT_ADAPTERSEARCHHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_search_more, LAYOUT_ADAPTERSEARCHMORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_search_previous, LAYOUT_ADAPTERSEARCHPREVIOUS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_search_result, LAYOUT_ADAPTERSEARCHRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_select_on_map, LAYOUT_ADAPTERSELECTONMAP);
    // Dialog layouts are registered in the same way as screens and list rows. A view inflated from
    // one of them also needs the tag check in getDataBinder to pass.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.custom_alert_dialog, LAYOUT_CUSTOMALERTDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.custom_dialog_fields_clickable, LAYOUT_CUSTOMDIALOGFIELDSCLICKABLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_add_card, LAYOUT_DIALOGADDCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_bottom_sheet, LAYOUT_DIALOGBOTTOMSHEET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_aliasing, LAYOUT_FRAGMENTALIASING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_calendar_dialog, LAYOUT_FRAGMENTCALENDARDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_calendar_schedules_dialog, LAYOUT_FRAGMENTCALENDARSCHEDULESDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_directions_dialog, LAYOUT_FRAGMENTDIRECTIONSDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_more, LAYOUT_FRAGMENTMORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_network_error, LAYOUT_FRAGMENTNETWORKERROR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_real_time, LAYOUT_FRAGMENTREALTIME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_remove_favorite, LAYOUT_FRAGMENTREMOVEFAVORITE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_rider_safety, LAYOUT_FRAGMENTRIDERSAFETY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_schedules, LAYOUT_FRAGMENTSCHEDULES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_trip_planner, LAYOUT_FRAGMENTTRIPPLANNER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_alert, LAYOUT_LAYOUTALERT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_src_dest_walk, LAYOUT_LAYOUTSRCDESTWALK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_track_designee, LAYOUT_LAYOUTTRACKDESIGNEE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_transit, LAYOUT_LAYOUTTRANSIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.live_tracking_info_window, LAYOUT_LIVETRACKINGINFOWINDOW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.progress_dialog, LAYOUT_PROGRESSDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.route_data_adapter, LAYOUT_ROUTEDATAADAPTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_favorite, LAYOUT_ROWFAVORITE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_header, LAYOUT_ROWHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_route, LAYOUT_ROWROUTE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_route_update, LAYOUT_ROWROUTEUPDATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_stop, LAYOUT_ROWSTOP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_travel_preference, LAYOUT_ROWTRAVELPREFERENCE);
    // Last entry, id 92. A layout missing from this block is never bound by this mapper, because
    // getDataBinder returns null for any layoutId the table lacks.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.track_me_info_window, LAYOUT_TRACKMEINFOWINDOW);
  }

  /**
   * Builds the binding for internal ids 1 to 50. Each case accepts exactly one tag string:
   * "layout/", then the layout file name, then "_0". Any other tag throws IllegalArgumentException
   * naming the layout and the tag received. The binding constructor gets the same component and
   * root view that were passed to getDataBinder.
   */
  private ViewDataBinding createBinding1To50(DataBindingComponent component, View view,
      int internalId, Object tag) {
    // internalId comes from INTERNAL_LAYOUT_ID_LOOKUP through getDataBinder, which has already
    // rejected a null tag. An id with no case here, such as 51, falls out of the switch to the
    // null return at the end.
    switch(internalId) {
      case  LAYOUT_ACTIVITYABOUT: {
        // The string literal is the receiver of equals, so a tag that is not a String, such as an
        // Integer, simply compares false and goes on to the throw below. It cannot cause a
        // ClassCastException or NullPointerException.
        if ("layout/activity_about_0".equals(tag)) {
          // Each case fixes which class is built for its layout, and the class name need not echo
          // the layout name, as ToolbarScrollBinding for activity_about shows. To find the binding
          // for a layout, read its case.
          return new ToolbarScrollBinding(component, view);
        }
        // Reached for any tag other than the exact expected string, including the same layout name
        // with another suffix such as "_1". The tag is joined to the message by string
        // concatenation, so a non-String tag appears through its toString.
        throw new IllegalArgumentException("The tag for activity_about is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYALERTDETAILS: {
        if ("layout/activity_alert_details_0".equals(tag)) {
          return new AlertListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_alert_details is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYALERTSANDDETOURS: {
        if ("layout/activity_alerts_and_detours_0".equals(tag)) {
          // Some cases construct a class whose name ends in Impl and others do not. The suffix
          // does not change how the case works, since every case passes component and view to a
          // two-argument constructor.
          return new AlertsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_alerts_and_detours is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYBUSMAP: {
        if ("layout/activity_bus_map_0".equals(tag)) {
          return new BusListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_bus_map is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCHANGEPASSWORD: {
        if ("layout/activity_change_password_0".equals(tag)) {
          return new ChangePasswordBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_change_password is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCONTACTMTSSECURITY: {
        if ("layout/activity_contact_mtssecurity_0".equals(tag)) {
          return new LocationBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_contact_mtssecurity is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYDELETEACCOUNT: {
        if ("layout/activity_delete_account_0".equals(tag)) {
          return new ReasonsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_delete_account is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYEMERGENCYCONTACT: {
        if ("layout/activity_emergency_contact_0".equals(tag)) {
          return new ListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_emergency_contact is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYFARESANDPASSES: {
        if ("layout/activity_fares_and_passes_0".equals(tag)) {
          return new ProductsListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_fares_and_passes is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYFORGOTPASSWORD: {
        if ("layout/activity_forgot_password_0".equals(tag)) {
          // activity_forgot_password builds MobileLayoutBinding, while activity_login_otp further
          // down builds MobileBinding. These are separate imports, so changing one class leaves
          // the other layout unaffected.
          return new MobileLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_forgot_password is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYHELP: {
        if ("layout/activity_help_0".equals(tag)) {
          return new ToolbarLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_help is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYHELPLIST: {
        if ("layout/activity_help_list_0".equals(tag)) {
          return new HelpBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_help_list is invalid. Received: " + tag);
      }
      // Internal id 13, in block 0, so this case is reached through the first branch of
      // getDataBinder's switch.
      case  LAYOUT_ACTIVITYHOME: {
        if ("layout/activity_home_0".equals(tag)) {
          return new NavigationBarBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_home is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLANGUAGESELECTION: {
        if ("layout/activity_language_selection_0".equals(tag)) {
          // The constructor receives the DataBindingComponent unchanged, including null if the
          // caller passed null. This method never inspects it.
          return new ActivityLanguageSelectionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_language_selection is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLIVETRACKING: {
        if ("layout/activity_live_tracking_0".equals(tag)) {
          return new ActivityLiveTrackingBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_live_tracking is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLOGIN: {
        if ("layout/activity_login_0".equals(tag)) {
          return new LoginBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLOGINOTP: {
        if ("layout/activity_login_otp_0".equals(tag)) {
          return new MobileBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_login_otp is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMAPIMAGEFULLSCREEN: {
        if ("layout/activity_map_image_full_screen_0".equals(tag)) {
          // activity_map_image_full_screen builds WebViewBinding and activity_web_view builds
          // WebViewBinding2. Each layout keeps its own class, so these two cases must not be
          // merged.
          return new WebViewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_map_image_full_screen is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMAPSANDROUTES: {
        if ("layout/activity_maps_and_routes_0".equals(tag)) {
          return new TransportBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_maps_and_routes is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYREALTIME: {
        if ("layout/activity_real_time_0".equals(tag)) {
          return new RouteDetailBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_real_time is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYREGISTER: {
        if ("layout/activity_register_0".equals(tag)) {
          return new SignUpBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_register is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYROUTEALLSTOPS: {
        if ("layout/activity_route_all_stops_0".equals(tag)) {
          // Internal id 22; the tag compared here is the route-all-stops screen's own
          // "layout/activity_route_all_stops_0", not the adapter_route_all_stops row tag handled
          // at id 48.
          return new RouteStopsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_route_all_stops is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYROUTESOFTHESTOP: {
        if ("layout/activity_routes_of_the_stop_0".equals(tag)) {
          return new RouteDetailsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_routes_of_the_stop is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSCHEDULESDETAILS: {
        if ("layout/activity_schedules_details_0".equals(tag)) {
          return new StopDetailsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_schedules_details is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSCHEDULESFORSTOP: {
        if ("layout/activity_schedules_for_stop_0".equals(tag)) {
          return new FavoriteBottomSheetBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_schedules_for_stop is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSEARCH: {
        if ("layout/activity_search_0".equals(tag)) {
          return new LocationFooterBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_search is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYTRACKDESIGNEE: {
        if ("layout/activity_track_designee_0".equals(tag)) {
          return new RouteBottomSheetBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_track_designee is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYTRACKDESIGNEECOMPLETED: {
        if ("layout/activity_track_designee_completed_0".equals(tag)) {
          return new CoordinatorTextBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_track_designee_completed is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYTRACKME: {
        if ("layout/activity_track_me_0".equals(tag)) {
          return new TripHomeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_track_me is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYTRIPDETAILS: {
        if ("layout/activity_trip_details_0".equals(tag)) {
          // RouteDetailsBinding2 belongs to activity_trip_details, while
          // activity_routes_of_the_stop uses RouteDetailsBinding. The suffix is part of the class
          // name, and both imports are needed.
          return new RouteDetailsBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_trip_details is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYTRIPRESULTS: {
        if ("layout/activity_trip_results_0".equals(tag)) {
          return new RouteSearchBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_trip_results is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYTROLLEYROUTESTOP: {
        if ("layout/activity_trolley_route_stop_0".equals(tag)) {
          return new SearchToolbarBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_trolley_route_stop is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYTROLLEYROUTES: {
        if ("layout/activity_trolley_routes_0".equals(tag)) {
          return new LegendToolbarBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_trolley_routes is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYUPDATEPROFILE: {
        if ("layout/activity_update_profile_0".equals(tag)) {
          return new ProfileEditBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_update_profile is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYUSERMANAGEMENT: {
        if ("layout/activity_user_management_0".equals(tag)) {
          return new ProfileBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_user_management is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYVERIFYOTP: {
        if ("layout/activity_verify_otp_0".equals(tag)) {
          // activity_verify_otp constructs ChangePasswordBinding, while activity_change_password
          // earlier constructs ChangePasswordBindingImpl. Both imports exist, so each layout keeps
          // its own class.
          return new ChangePasswordBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_verify_otp is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYWEBVIEW: {
        if ("layout/activity_web_view_0".equals(tag)) {
          return new WebViewBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_web_view is invalid. Received: " + tag);
      }
      // First adapter case, id 38. List-row views follow the same tag rule as screens, so a row
      // inflated without its tag fails in getDataBinder before reaching this switch.
      case  LAYOUT_ADAPTERADDRESS: {
        if ("layout/adapter_address_0".equals(tag)) {
          return new AddressBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for adapter_address is invalid. Received: " + tag);
      }
      case  LAYOUT_ADAPTERALERTSDETOURS: {
        if ("layout/adapter_alerts_detours_0".equals(tag)) {
          return new ActivityListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for adapter_alerts_detours is invalid. Received: " + tag);
      }
      case  LAYOUT_ADAPTERDELETEREASONS: {
        if ("layout/adapter_delete_reasons_0".equals(tag)) {
          return new DeleteReasonBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for adapter_delete_reasons is invalid. Received: " + tag);
      }
      case  LAYOUT_ADAPTEREMERGENCYCONTACT: {
        if ("layout/adapter_emergency_contact_0".equals(tag)) {
          return new ToggleItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for adapter_emergency_contact is invalid. Received: " + tag);
      }
      case  LAYOUT_ADAPTERFARESDATA: {
        if ("layout/adapter_fares_data_0".equals(tag)) {
          return new TwoLabelBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for adapter_fares_data is invalid. Received: " + tag);
      }
      case  LAYOUT_ADAPTERFARESTITLE: {
        if ("layout/adapter_fares_title_0".equals(tag)) {
          return new ThreeLabelBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for adapter_fares_title is invalid. Received: " + tag);
      }
      case  LAYOUT_ADAPTERHELPLIST: {
        if ("layout/adapter_help_list_0".equals(tag)) {
          return new DividerItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for adapter_help_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ADAPTERNOSCHEDULES: {
        if ("layout/adapter_no_schedules_0".equals(tag)) {
          return new SingleLabelBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for adapter_no_schedules is invalid. Received: " + tag);
      }
      // Internal id 46. The adapter_real_time_more case that follows, id 47, builds a different
      // class even though its layout name shares the prefix.
      case  LAYOUT_ADAPTERREALTIME: {
        if ("layout/adapter_real_time_0".equals(tag)) {
          return new RealTimeItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for adapter_real_time is invalid. Received: " + tag);
      }
      case  LAYOUT_ADAPTERREALTIMEMORE: {
        if ("layout/adapter_real_time_more_0".equals(tag)) {
          return new ProgressLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for adapter_real_time_more is invalid. Received: " + tag);
      }
      case  LAYOUT_ADAPTERROUTEALLSTOPS: {
        if ("layout/adapter_route_all_stops_0".equals(tag)) {
          return new NextButtonBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for adapter_route_all_stops is invalid. Received: " + tag);
      }
      case  LAYOUT_ADAPTERROUTEBUS: {
        if ("layout/adapter_route_bus_0".equals(tag)) {
          return new RouteCardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for adapter_route_bus is invalid. Received: " + tag);
      }
      // Internal id 50, the last case in this method. A layout numbered 51 or higher must get its
      // case in createBinding51To92, or getDataBinder returns null for it.
      case  LAYOUT_ADAPTERROUTELIST: {
        if ("layout/adapter_route_list_0".equals(tag)) {
          return new TitleTextBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for adapter_route_list is invalid. Received: " + tag);
      }
    }
    // Reached only for an id without a case in this switch. getDataBinder passes this null
    // straight back to its caller.
    return null;
  }

  /**
   * Builds the binding for internal ids 51 to 92 under the same rule as createBinding1To50. Each
   * case requires its single "_0" tag string and otherwise throws IllegalArgumentException. An id
   * outside this range, such as 13, has no case here and yields null.
   */
  private ViewDataBinding createBinding51To92(DataBindingComponent component, View view,
      int internalId, Object tag) {
    switch(internalId) {
      // First case of the second block, id 51, since (51 - 1) / 50 = 1.
      case  LAYOUT_ADAPTERROUTESMORE: {
        if ("layout/adapter_routes_more_0".equals(tag)) {
          return new SingleTextBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for adapter_routes_more is invalid. Received: " + tag);
      }
      case  LAYOUT_ADAPTERROUTESNAME: {
        if ("layout/adapter_routes_name_0".equals(tag)) {
          return new LaneItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for adapter_routes_name is invalid. Received: " + tag);
      }
      case  LAYOUT_ADAPTERROUTESNUMBER: {
        if ("layout/adapter_routes_number_0".equals(tag)) {
          return new FontTextBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for adapter_routes_number is invalid. Received: " + tag);
      }
      case  LAYOUT_ADAPTERROUTESOFTHESTOP: {
        if ("layout/adapter_routes_of_the_stop_0".equals(tag)) {
          return new NextRowBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for adapter_routes_of_the_stop is invalid. Received: " + tag);
      }
      case  LAYOUT_ADAPTERSCHEDULEDETAILS: {
        if ("layout/adapter_schedule_details_0".equals(tag)) {
          // adapter_schedule_details builds StopItemBinding, while row_stop near the end builds
          // StopItemBindingImpl. The two are distinct imported classes, and each case must keep
          // its own.
          return new StopItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for adapter_schedule_details is invalid. Received: " + tag);
      }
      case  LAYOUT_ADAPTERSCHEDULESDATA: {
        if ("layout/adapter_schedules_data_0".equals(tag)) {
          return new DepartureArrivalBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for adapter_schedules_data is invalid. Received: " + tag);
      }
      case  LAYOUT_ADAPTERSCHEDULESFORSTOP: {
        if ("layout/adapter_schedules_for_stop_0".equals(tag)) {
          return new RouteItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for adapter_schedules_for_stop is invalid. Received: " + tag);
      }
      case  LAYOUT_ADAPTERSEARCHFAVORITE: {
        if ("layout/adapter_search_favorite_0".equals(tag)) {
          // adapter_search_favorite and row_favorite are separate layouts with separate classes,
          // LocationCardBinding here and RowFavoriteBinding later.
          return new LocationCardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for adapter_search_favorite is invalid. Received: " + tag);
      }
      case  LAYOUT_ADAPTERSEARCHHEADER: {
        if ("layout/adapter_search_header_0".equals(tag)) {
          return new RelativeTextBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for adapter_search_header is invalid. Received: " + tag);
      }
      case  LAYOUT_ADAPTERSEARCHMORE: {
        if ("layout/adapter_search_more_0".equals(tag)) {
          return new IconClickBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for adapter_search_more is invalid. Received: " + tag);
      }
      case  LAYOUT_ADAPTERSEARCHPREVIOUS: {
        if ("layout/adapter_search_previous_0".equals(tag)) {
          return new CardIconsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for adapter_search_previous is invalid. Received: " + tag);
      }
      case  LAYOUT_ADAPTERSEARCHRESULT: {
        if ("layout/adapter_search_result_0".equals(tag)) {
          return new CardLocationBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for adapter_search_result is invalid. Received: " + tag);
      }
      case  LAYOUT_ADAPTERSELECTONMAP: {
        if ("layout/adapter_select_on_map_0".equals(tag)) {
          return new MapIconCardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for adapter_select_on_map is invalid. Received: " + tag);
      }
      case  LAYOUT_CUSTOMALERTDIALOG: {
        if ("layout/custom_alert_dialog_0".equals(tag)) {
          // A dialog layout goes through the same tag check, so a dialog view is rejected if it is
          // inflated with a tag meant for another layout.
          return new FourTextLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for custom_alert_dialog is invalid. Received: " + tag);
      }
      case  LAYOUT_CUSTOMDIALOGFIELDSCLICKABLE: {
        if ("layout/custom_dialog_fields_clickable_0".equals(tag)) {
          return new ThreeTextLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for custom_dialog_fields_clickable is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGADDCARD: {
        if ("layout/dialog_add_card_0".equals(tag)) {
          return new CardClickBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_add_card is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGBOTTOMSHEET: {
        if ("layout/dialog_bottom_sheet_0".equals(tag)) {
          return new ImageRowBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_bottom_sheet is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTALIASING: {
        if ("layout/fragment_aliasing_0".equals(tag)) {
          // Internal id 68. Each fragment_ layout from here to id 78 has exactly one case, in the
          // same order as its constant.
          return new EditTextRowBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_aliasing is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCALENDARDIALOG: {
        if ("layout/fragment_calendar_dialog_0".equals(tag)) {
          return new TimePickerFormBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_calendar_dialog is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCALENDARSCHEDULESDIALOG: {
        if ("layout/fragment_calendar_schedules_dialog_0".equals(tag)) {
          return new TimePickerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_calendar_schedules_dialog is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTDIRECTIONSDIALOG: {
        if ("layout/fragment_directions_dialog_0".equals(tag)) {
          return new ToolbarRadioBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_directions_dialog is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMORE: {
        if ("layout/fragment_more_0".equals(tag)) {
          return new NavigationDrawerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_more is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTNETWORKERROR: {
        if ("layout/fragment_network_error_0".equals(tag)) {
          return new TextActionItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_network_error is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTREALTIME: {
        if ("layout/fragment_real_time_0".equals(tag)) {
          // fragment_real_time builds RecyclerListBinding, while adapter_real_time in the first
          // block builds RealTimeItemBinding. A tag naming one cannot pass the other's check.
          return new RecyclerListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_real_time is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTREMOVEFAVORITE: {
        if ("layout/fragment_remove_favorite_0".equals(tag)) {
          return new RemoveFavouriteItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_remove_favorite is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTRIDERSAFETY: {
        if ("layout/fragment_rider_safety_0".equals(tag)) {
          // Classes ending in BindingImpl, such as this one, are constructed just like the rest.
          // The method's return type only requires a ViewDataBinding.
          return new SafetyToolsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_rider_safety is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSCHEDULES: {
        if ("layout/fragment_schedules_0".equals(tag)) {
          return new FavoritesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_schedules is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTTRIPPLANNER: {
        if ("layout/fragment_trip_planner_0".equals(tag)) {
          return new RideBookingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_trip_planner is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTALERT: {
        if ("layout/layout_alert_0".equals(tag)) {
          // The classes named ...Layout in this group are still ViewDataBinding instances. This
          // method returns them directly, so they must extend that type for the code to compile.
          return new AlertsLayout(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_alert is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTSRCDESTWALK: {
        if ("layout/layout_src_dest_walk_0".equals(tag)) {
          return new RouteDotsLayout(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_src_dest_walk is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTTRACKDESIGNEE: {
        if ("layout/layout_track_designee_0".equals(tag)) {
          return new TrackDesigneeLayout(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_track_designee is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTTRANSIT: {
        if ("layout/layout_transit_0".equals(tag)) {
          // layout_transit builds TripAlertLayout, while route_data_adapter below builds
          // TransitLayout. Here too the class name does not follow the layout name, so the case is
          // the only record of the pairing.
          return new TripAlertLayout(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_transit is invalid. Received: " + tag);
      }
      case  LAYOUT_LIVETRACKINGINFOWINDOW: {
        if ("layout/live_tracking_info_window_0".equals(tag)) {
          return new TripDetailsLayout(component, view);
        }
        throw new IllegalArgumentException("The tag for live_tracking_info_window is invalid. Received: " + tag);
      }
      case  LAYOUT_PROGRESSDIALOG: {
        if ("layout/progress_dialog_0".equals(tag)) {
          return new LabelLayout(component, view);
        }
        throw new IllegalArgumentException("The tag for progress_dialog is invalid. Received: " + tag);
      }
      case  LAYOUT_ROUTEDATAADAPTER: {
        if ("layout/route_data_adapter_0".equals(tag)) {
          return new TransitLayout(component, view);
        }
        throw new IllegalArgumentException("The tag for route_data_adapter is invalid. Received: " + tag);
      }
      case  LAYOUT_ROWFAVORITE: {
        if ("layout/row_favorite_0".equals(tag)) {
          // Internal id 86. The row_ layouts occupy ids 86 to 91, followed by the track-me info
          // window at 92.
          return new RowFavoriteBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for row_favorite is invalid. Received: " + tag);
      }
      case  LAYOUT_ROWHEADER: {
        if ("layout/row_header_0".equals(tag)) {
          return new RowHeaderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for row_header is invalid. Received: " + tag);
      }
      case  LAYOUT_ROWROUTE: {
        if ("layout/row_route_0".equals(tag)) {
          return new RowRouteBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for row_route is invalid. Received: " + tag);
      }
      case  LAYOUT_ROWROUTEUPDATE: {
        if ("layout/row_route_update_0".equals(tag)) {
          return new RowRouteUpdateBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for row_route_update is invalid. Received: " + tag);
      }
      case  LAYOUT_ROWSTOP: {
        if ("layout/row_stop_0".equals(tag)) {
          // row_stop is the layout paired with StopItemBindingImpl. Renaming either class means
          // updating this case and the import together.
          return new StopItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for row_stop is invalid. Received: " + tag);
      }
      case  LAYOUT_ROWTRAVELPREFERENCE: {
        if ("layout/row_travel_preference_0".equals(tag)) {
          return new TravelPreferenceItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for row_travel_preference is invalid. Received: " + tag);
      }
      // Id 92, the highest, because (92 - 1) / 50 = 1 keeps it in this method. A 93rd layout would
      // still route here, since (93 - 1) / 50 = 1, and would need its own case.
      case  LAYOUT_TRACKMEINFOWINDOW: {
        if ("layout/track_me_info_window_0".equals(tag)) {
          return new TextViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for track_me_info_window is invalid. Received: " + tag);
      }
    }
    // Reached only for an id without a case here, for example an id from the first block passed in
    // directly. getDataBinder never passes one, because it routes by block.
    return null;
  }

  /**
   * Entry point for a layout with a single root view. It translates layoutId through
   * INTERNAL_LAYOUT_ID_LOOKUP, requires a tag on the view, and delegates to the creation method
   * for that id's block of 50. It returns null for a layoutId not in the table, throws
   * RuntimeException for a null tag, and passes on the IllegalArgumentException a creation method
   * throws for a wrong tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 when the key is absent. For example, any layout id outside the
    // static block gives 0 here.
    int internalId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Every stored value is between 1 and 92, so any positive result is a known layout. For an
    // unknown id, both the tag read and the creation are skipped.
    if(internalId > 0) {
      // The tag is read only after the layout is known, so views from layouts outside the table
      // may have no tag without causing an error.
      Object tag = view.getTag();
      if(tag == null) {
        // Rejecting a null tag here once means neither creation method needs its own null check
        // before comparing the tag or building its error message.
        throw new RuntimeException("view must have a tag");
      }
      // Layouts are split into blocks of 50 internal ids, one creation method per block.
      switch((internalId - 1) / 50) {
        // Block 0 covers ids 1 to 50. The subtraction of 1 matters: without it, id 50 would give
        // 50 / 50 = 1 and be sent to the method that has no case for it.
        case 0: {
          return createBinding1To50(component, view, internalId, tag);
        }
        // Block 1 covers ids 51 to 100, of which 51 to 92 are used. For example, id 77 gives (77 -
        // 1) / 50 = 1.
        case 1: {
          return createBinding51To92(component, view, internalId, tag);
        }
      }
    }
    // Reached for an unknown layoutId. It would also be reached for an internal id outside both
    // blocks, but the table's values from 1 to 92 never produce one.
    return null;
  }

  /**
   * Overload for a layout whose content is given as an array of views. It returns null for a null
   * or empty array. For a layoutId in the table, it throws RuntimeException when the first view
   * has no tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // The null and length checks come before views[0] is read, so an empty array returns null
    // instead of throwing ArrayIndexOutOfBoundsException.
    if(views == null || views.length == 0) {
      return null;
    }
    int internalId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(internalId > 0) {
      // Only the first element's tag is read here; the other views in the array are not inspected.
      Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Every path that does not throw ends here, so this overload returns null for layout ids in
    // the table as well as for unknown ones.
    return null;
  }

  /**
   * Builds a new list on each call, holding one freshly created mapper from the data binding
   * library's base adapters package. The list is sized for that single element.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The name is fully qualified because the library class has the same simple name,
    // DataBinderMapperImpl, as this class. Without the package prefix, the expression would refer
    // to this class itself.
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}

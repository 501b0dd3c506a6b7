/*
 * Runs the live program guide screen: a video player area on top, a horizontal timeline, a
 * vertical list of channels grouped under category headers, and an optional banner ad at the
 * bottom. The fragment is the passive view of EpgPresenter. It forwards clicks, list scrolls and
 * activity results to the presenter, and the presenter calls back the View methods to show data,
 * errors, progress and cast state. The presenter's EpgRefresher is shared by the channel rows, the
 * timeline list and the arrow view, which all register with it. On rotation the player stub swaps
 * between two ConstraintSets built in onCreateView, and the banner controller is created, resumed,
 * paused and destroyed alongside the view lifecycle.
 */
package co.cytero.videoapp.ui.fragment.epg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.os.LocaleListCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.media3.ui.PlayerView;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.cytero.core.analytics.ScreenAnalytics;
import co.cytero.core.analytics.core.Screen;
import co.cytero.core.api.model.Category;
import co.cytero.core.api.model.LiveChannel;
import co.cytero.core.api.model.LiveChannelCategory;
import co.cytero.core.api.model.Thumbnail;
import co.cytero.core.ui.ActivityResultCallback;
import co.cytero.core.util.DPLog;
import co.cytero.di.AppComponent;
import co.cytero.extenstions.ViewUtils;
import co.cytero.extenstions.rx2.MainDisposable;
import co.cytero.videoapp.InfoActivity;
import co.cytero.videoapp.MainActivity;
import co.cytero.videoapp.R;
import co.cytero.videoapp.CyteroApplication;
import co.cytero.videoapp.emailAuth.EmailAuthActivity;
import co.cytero.videoapp.emailAuth.EmailAuthParameters;
import co.cytero.videoapp.ui.MainRouter;
import co.cytero.videoapp.ui.adapter.epg.channels.EpgAdapter;
import co.cytero.videoapp.ui.adapter.epg.channels.EpgModel;
import co.cytero.videoapp.ui.adapter.epg.timeline.TimesAdapter;
import co.cytero.videoapp.ui.base.BasePresenteredFragment;
import co.cytero.videoapp.ui.viewmodel.navigation.NavigationState;
import co.cytero.videoapp.ui.viewmodel.navigation.NavigationViewModel;
import co.cytero.videoapp.ui.viewmodel.playback.di.PlaybackFactory;
import co.cytero.videoapp.util.AnimUtil;
import co.cytero.videoapp.util.ImageUtil;
import co.cytero.videoapp.util.LogTags;
import co.cytero.videoapp.util.RequestCodes;
import co.cytero.videoapp.viewmodels.ToolbarViewModel;

import com.google.android.gms.cast.framework.CastButtonFactory;

import io.reactivex.disposables.Disposables;

import java.text.SimpleDateFormat;
import java.util.Locale;

import javax.inject.Inject;

import kotlin.Unit;

import tv.powr.banner.api.AdRequest;
import tv.powr.banner.api.BannerParams;
import tv.powr.banner.api.BannerViewController;

/**
 * ActivityResultCallback lets the host hand login and subscription results to this fragment
 * through onActivityResult below.
 */
public class EpgFragment extends BasePresenteredFragment<MainRouter, EpgPresenter> implements EpgPresenter.View,
    ActivityResultCallback {
  /**
   * Key for the categories list's layout-manager state, kept only in the in-memory savedState
   * bundle while the screen is in landscape.
   */
  private static final String CATEGORIES_SAVE_STATE = "categories_parcelable";
  public static final String TAG = "epg_fragment_tag";
  /**
   * createPresenter reads the category and the optional channel id back from the arguments under
   * these two keys.
   */
  public static final String ARG_SELECTED_CATEGORY = "selected_category";
  public static final String ARG_SELECTED_CHANNEL = "selected_channel";

  public static EpgFragment newInstance(Category category) {
    EpgFragment fragment = new EpgFragment();

    Bundle arguments = new Bundle();
    arguments.putSerializable(ARG_SELECTED_CATEGORY, category);
    fragment.setArguments(arguments);

    return fragment;
  }

  /**
   * The channel id is stored only when it is non-null, so createPresenter then gets null for the
   * channel and opens the category without a preselected channel.
   */
  public static EpgFragment newInstance(Category category, String channelId) {
    EpgFragment fragment = EpgFragment.newInstance(category);
    if (channelId != null && fragment.getArguments() != null) {
      fragment.getArguments().putString(ARG_SELECTED_CHANNEL, channelId);
    }
    return fragment;
  }

  protected View videoSurfaceContainer;
  protected PlayerView playerView;
  protected ImageView videoThumb;
  protected ImageButton fullscreenButton;
  protected View bottomGradient;
  protected View horizontalInfoContainer;
  protected View horizontalInfoScrollView;
  protected ImageButton settingsBtn;

  /**
   * The start time has no AM/PM marker and the stop time has one, so a range reads like "9:00-9:30
   * PM" once joined in refreshCategoryWithTime.
   */
  private final SimpleDateFormat startTimeFormat = new SimpleDateFormat("h:mm");
  private final SimpleDateFormat stopTimeFormat = new SimpleDateFormat("h:mm a");

  protected TextView currentTime;
  protected View currentTimePanel;
  protected View timelineContainer;
  protected RecyclerView timelineRecyclerView;
  protected View arrowLt;

  protected View selectedChannelContainer;
  protected AppCompatImageView selectedChannelIcon;
  protected TextView selectedChannelTitle;

  protected RecyclerView epgRecyclerView;
  protected ViewGroup epgContainer;
  protected RecyclerView epgCategories;

  protected View loadingProgressView;
  protected View loadingVideoProgressView;
  protected TextView tvError;

  protected View landFakeActionBar;
  private ConstraintLayout playerStubContainer;
  /**
   * Both sets are filled in onCreateView: portrait is cloned from the inflated layout and
   * landscape is a copy of it with a different player stub ratio. onConfigurationChanged applies
   * one or the other.
   */
  private final ConstraintSet portraitConstraints = new ConstraintSet();
  private final ConstraintSet landscapeConstraints = new ConstraintSet();
  private int landscapeInfoBgColor;

  private MediaRouteButton castButton;
  private TextView castDeviceName;

  private EpgLinearLayoutManager epgLayoutManager;
  private TimesAdapter timesAdapter;
  /**
   * Listener that ties the timeline list to the EpgRefresher; refreshTimes keeps it so it can be
   * removed before a new one is added.
   */
  private EpgRefresher.AutoScrollListener timelineAutoScrollListener;

  private EpgAdapter epgAdapter;
  private EpgPresenterFactory epgPresenterFactory;
  private NavigationViewModel navigationViewModel;
  private ToolbarViewModel toolbarViewModel;

  /**
   * Entering landscape saves the categories list position first; returning to portrait restores
   * it. The player stub constraints are then switched to match the new orientation.
   */
  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
      restoreCategoriesState();
      portraitConstraints.applyTo(playerStubContainer);
    } else {
      saveCategoriesState();
      landscapeConstraints.applyTo(playerStubContainer);
    }
  }

  private void restoreCategoriesState() {
    final RecyclerView.LayoutManager layoutManager = epgCategories.getLayoutManager();
    // The list may have no layout manager yet; in that case nothing is saved or restored.
    if (layoutManager == null) return;

    final Parcelable bundle = savedState.getParcelable(CATEGORIES_SAVE_STATE);
    if (bundle != null) {
      // The restore is posted so it runs after the list has been laid out again in portrait.
      // Without a value saved by an earlier landscape switch, nothing is restored.
      epgCategories.post(() -> layoutManager.onRestoreInstanceState(bundle));
    }
  }

  private void saveCategoriesState() {
    final RecyclerView.LayoutManager layoutManager = epgCategories.getLayoutManager();
    if (layoutManager == null) return;

    // This overwrites any earlier saved position, so only the most recent landscape switch is
    // remembered.
    final Parcelable bundle = layoutManager.onSaveInstanceState();
    savedState.putParcelable(CATEGORIES_SAVE_STATE, bundle);
  }

  /**
   * Plain in-memory bundle belonging to this fragment instance; it is not written to the
   * fragment's saved instance state.
   */
  private final Bundle savedState = new Bundle();
  /**
   * Reused by scrollAboveBanner on each call instead of allocating new rectangles.
   */
  private final Rect vhRect = new Rect();
  private final Rect adViewContainerRect = new Rect();
  private TextView loadError;
  private View loadErrorSeparator;

  private ViewGroup adViewContainer;
  private BannerViewController bannerController;
  /**
   * The list's bottom padding from the layout, captured in onCreateView; setupAdBanner adds the
   * banner height to this base value or resets the padding to it.
   */
  private int epgRecyclerBottomPadding = 0;

  @Inject
  BannerViewController.Factory bannerViewControllerFactory;

  @Inject
  ScreenAnalytics screenAnalytics;

  /**
   * The ToolbarViewModel is scoped to the activity, so the fragment shares it with the host, and
   * it is later handed to the presenter in createPresenter.
   */
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    toolbarViewModel =
        new ViewModelProvider(requireActivity()).get(ToolbarViewModel.class);
    setupActivityLifecycleHolder();
  }

  /**
   * Fills the landscape info panel when the entry is a full LiveChannel.Entry, then sets the panel
   * state. GONE and HIDDEN return at once, so the height, background and settings-button changes
   * below run only for the other states.
   */
  @Override
  public void refreshFullscreenInfo(LiveChannel.IntervalEntry entry,
      EpgPresenter.FullscreenInfoState fullscreenInfoState) {
    if (entry instanceof LiveChannel.Entry) {
      refreshCategoryWithTime(((LiveChannel.Entry) entry));
    }

    // GONE and VISIBLE switch visibility instantly, while HIDDEN and COLLAPSED fade. EXPANDED has
    // no case here and leaves visibility as it is.
    switch (fullscreenInfoState) {
      case GONE:
        horizontalInfoScrollView.setVisibility(View.GONE);
        bottomGradient.setVisibility(View.GONE);
        return;
      case HIDDEN:
        AnimUtil.hideWithFade(horizontalInfoScrollView);
        AnimUtil.hideWithFade(bottomGradient);
        return;
      case COLLAPSED:
        AnimUtil.showWithFade(horizontalInfoScrollView);
        AnimUtil.showWithFade(bottomGradient);
        break;
      case VISIBLE:
        horizontalInfoScrollView.setVisibility(View.VISIBLE);
        bottomGradient.setVisibility(View.VISIBLE);
        break;
    }

    // True only for EXPANDED; in that state the info panel fills the player, gets the landscape
    // background colour and hides the settings button.
    final boolean collapsed = fullscreenInfoState == EpgPresenter.FullscreenInfoState.EXPANDED;

    horizontalInfoScrollView.getLayoutParams().height =
        collapsed
            ? ViewGroup.LayoutParams.MATCH_PARENT
            : ViewGroup.LayoutParams.WRAP_CONTENT;
    horizontalInfoContainer.getLayoutParams().height =
        collapsed
            ? ViewGroup.LayoutParams.MATCH_PARENT
            : ViewGroup.LayoutParams.WRAP_CONTENT;

    // Colour 0 is fully transparent, so in every state except EXPANDED the panel has no background
    // of its own.
    horizontalInfoContainer.setBackgroundColor(collapsed ? landscapeInfoBgColor : 0);

    settingsBtn.setVisibility(collapsed ? View.GONE : View.VISIBLE);
  }

  /**
   * Fills the title, description and one combined category/time line. Only the time part of that
   * line is bold.
   */
  private void refreshCategoryWithTime(LiveChannel.Entry entry) {
    // Three spaces separate the category from the time. With no category the line holds just the
    // time and the bold span starts at 0.
    String category = entry.category != null
        ? entry.category + "   "
        : "";
    String timeString =
        startTimeFormat.format(entry.getStartTime())
            + "-"
            + stopTimeFormat.format(entry.getStopTime());
    // Upper-casing uses the first locale in the default locale list, so the AM/PM marker is
    // upper-cased too.
    Locale locale = LocaleListCompat.getDefault().get(0);
    String entireCategoryString = category.toUpperCase(locale)
        + timeString.toUpperCase(locale);
    SpannableString spannableString = new SpannableString(entireCategoryString);

    // Example: category "News" gives "NEWS   " (7 chars) and time "9:00-9:30 PM" has 12 chars, so
    // characters 7 to 19 are bold. The span indexes are taken before upper-casing, so they match
    // only while upper-casing keeps each string's length.
    spannableString.setSpan(
        new StyleSpan(Typeface.BOLD),
        category.length(),
        category.length() + timeString.length(),
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    ((TextView) horizontalInfoContainer.findViewById(R.id.tv_title)).setText(entry.title);
    ((TextView) horizontalInfoContainer.findViewById(R.id.tv_category_with_time)).setText(spannableString);
    ((TextView) horizontalInfoContainer.findViewById(R.id.tv_description)).setText(entry.description);
  }

  /**
   * Order matters here: the views must be found before the ad binding and adapter set-up use them,
   * and the presenter factory must exist before the first getPresenter() call further down
   * triggers createPresenter.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    DPLog.checkpoint(LogTags.LIFECYCLE);
    View root = inflater.inflate(R.layout.fragment_epg, container, false);

    initViews(root);
    bindVideoAdView();
    initPresenterFactory();

    landscapeInfoBgColor = ContextCompat.getColor(requireContext(), R.color.epg_landscape_info_bg);

    epgLayoutManager = new EpgLinearLayoutManager(epgRecyclerView.getContext(), RecyclerView.VERTICAL, false);
    epgRecyclerView.setLayoutManager(epgLayoutManager);
    // The adapter delegates scroll-listener registration and selection state to the presenter's
    // EpgRefresher and presenter. It may only be used after setEpgRefresher below has run.
    epgAdapter = new EpgAdapter(requireContext()) {
      @Override
      public EpgRefresher.AutoScrollListener addScrollListener(RecyclerView recyclerView) {
        return getPresenter().getEpgRefresher()
            .addScrollListener(recyclerView);
      }

      @Override
      public void removeScrollListener(EpgRefresher.AutoScrollListener listener) {
        getPresenter().getEpgRefresher()
            .removeScrollListener(listener);
      }

      @Override
      public boolean isSamePositionSelected(int adapterPosition) {
        return getPresenter().isSamePositionSelected(adapterPosition);
      }

      @Override
      public void onChannelClicked(CategoryLiveChannel next, int adapterPosition) {
        getPresenter().selectChannel(next, adapterPosition);
        // Every row is rebound with the "SELECTION_UPDATED" payload, so the old and the new
        // selected rows both refresh their highlight without a full rebind.
        epgAdapter.notifyItemRangeChanged(0, epgAdapter.getItemCount(), "SELECTION_UPDATED");
      }
    };
    epgRecyclerView.setAdapter(epgAdapter);
    // Rows whose item is an EpgChannelsType get no extra spacing from isNeedOther; every other
    // item falls back to the base decoration rule.
    epgRecyclerView.addItemDecoration(new VerticalSpaceItemDecoration(
        getResources().getDimensionPixelSize(R.dimen.epg_items_margin)
    ) {
      @Override
      protected boolean isNeedOther(int position) {
        Object object = epgAdapter.getItem(position);
        return object instanceof EpgChannelsType ? false : super.isNeedOther(position);
      }
    });
    epgRecyclerView.addOnScrollListener(epgScrollListener);
    // Saved before any banner padding is added, so it stays the layout's original value.
    epgRecyclerBottomPadding = epgRecyclerView.getPaddingBottom();

    LinearLayoutManager timelineLayoutManager = new LinearLayoutManager(getContext(),
        LinearLayoutManager.HORIZONTAL, false);

    timelineRecyclerView.setLayoutManager(
        timelineLayoutManager);

    timesAdapter = new TimesAdapter(getContext());
    timelineRecyclerView.setAdapter(timesAdapter);

    // The refresher reports the timeline as visible only while its container is VISIBLE, which
    // displayPortraitViews switches off in landscape.
    getPresenter().setEpgRefresher(new EpgRefresher(requireContext()) {
      @Override
      protected boolean isTimelineVisible() {
        return timelineContainer.getVisibility() == View.VISIBLE;
      }
    });
    getPresenter().getEpgRefresher().addArrowComponent(arrowLt);

    navigationViewModel = ViewModelProviders.of(requireActivity()).get(NavigationViewModel.class);

    videoSurfaceContainer.setOnClickListener(v -> getPresenter().onCLickChangeFullscreenDisplayState());
    horizontalInfoContainer.setOnClickListener(v -> getPresenter().onCLickChangeFullscreenDisplayState());
    settingsBtn.setOnClickListener(v -> getPresenter().settingsClicked());

    // The portrait set must be cloned from the container before any orientation change, since
    // onConfigurationChanged reapplies it.
    portraitConstraints.clone(playerStubContainer);
    landscapeConstraints.clone(portraitConstraints);
    // Landscape differs from portrait only in the dimension ratio of the player stub.
    landscapeConstraints.setDimensionRatio(R.id.player_stub, "0:0");
    CastButtonFactory.setUpMediaRouteButton(requireContext(), castButton);

    // Root window insets are not available until the view is attached, so the banner margin is
    // applied now or deferred to attachment.
    requestInsetsWhenAttached(root);

    return root;
  }

  /**
   * Applies the window insets to the banner container once the view is attached to a window.
   */
  private void requestInsetsWhenAttached(View view) {
    if (view.isAttachedToWindow()) {
      applyWindowInsetsToBanner();
    } else {
      view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
          // The listener removes itself first, so the insets are applied once on the first attach
          // and not on later reattachments.
          v.removeOnAttachStateChangeListener(this);
          applyWindowInsetsToBanner();
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
        }
      });
    }
  }

  private void applyWindowInsetsToBanner() {
    // getRoot() reads the fragment's view; with no insets available, the banner keeps its layout
    // margin.
    final WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(getRoot());
    if (insets == null) {
      return;
    }
    // The two inset types are combined and read regardless of whether the bars are shown, so the
    // bottom value covers both the navigation bar and the gesture area.
    final Insets systemInsets = insets.getInsetsIgnoringVisibility(
        WindowInsetsCompat.Type.systemGestures() | WindowInsetsCompat.Type.systemBars());

    final ViewGroup.MarginLayoutParams lp = ((ViewGroup.MarginLayoutParams) adViewContainer.getLayoutParams());
    final int additionalImportantBottomMargin = getResources().getDimensionPixelSize(R.dimen.small_margin);
    // Only the bottom margin changes: small_margin plus the bottom inset. Example: a 16 px margin
    // with a 48 px bar inset gives 64 px.
    lp.setMargins(lp.leftMargin, lp.topMargin, lp.rightMargin,
        additionalImportantBottomMargin + systemInsets.bottom);
    adViewContainer.setLayoutParams(lp);
  }

  /**
   * Hands the player view to the app-level ad view provider wrapper.
   */
  private void bindVideoAdView() {
    ((CyteroApplication) getApplicationContext())
        .getAppComponent()
        .provideBindableAdViewProviderWrapper()
        .bind(playerView);
  }

  /**
   * Gives the app-level playback lifecycle holder the host activity; this needs the fragment
   * attached, as requireActivity throws otherwise.
   */
  private void setupActivityLifecycleHolder() {
    ((CyteroApplication) getApplicationContext())
        .getAppComponent()
        .providePlaybackActivityLifecycleHolder()
        .setLifecycle(requireActivity());
  }

  /**
   * createPresenter uses epgPresenterFactory, so this must run before the presenter is first
   * created.
   */
  private void initPresenterFactory() {
    AppComponent appComponent = ((CyteroApplication) getApplicationContext())
        .getAppComponent();
    PlaybackFactory playbackFactory = new PlaybackFactory.Impl(appComponent,
        new MainDisposable(), MainActivity.class);
    epgPresenterFactory = new EpgPresenterFactory.Impl(appComponent,
        playbackFactory);

    // The playback factory created here is disposed when the fragment detaches.
    disposeOnDetach(Disposables.fromAction(playbackFactory::dispose));
  }

  private void initViews(View view) {
    videoSurfaceContainer = view.findViewById(R.id.surface_container);

    playerView = view.findViewById(R.id.player_view);
    videoThumb = view.findViewById(R.id.video_thumb);
    fullscreenButton = view.findViewById(R.id.fullscreen_button);
    bottomGradient = view.findViewById(R.id.bottom_gradient);
    horizontalInfoContainer = view.findViewById(R.id.horizontal_info_lt);
    horizontalInfoScrollView = view.findViewById(R.id.horizontal_info_scroll_lt);
    settingsBtn = view.findViewById(R.id.settings_btn);

    currentTime = view.findViewById(R.id.current_time);
    currentTimePanel = view.findViewById(R.id.left_panel);
    timelineContainer = view.findViewById(R.id.timeline_layout);
    timelineRecyclerView = view.findViewById(R.id.timeline);
    arrowLt = view.findViewById(R.id.arrow_lt);

    selectedChannelContainer = view.findViewById(R.id.selected_channel);
    selectedChannelIcon = view.findViewById(R.id.selected_channel_icon);
    selectedChannelTitle = view.findViewById(R.id.selected_channel_title);

    epgRecyclerView = view.findViewById(R.id.epg);
    epgContainer = view.findViewById(R.id.epg_layout);
    epgCategories = view.findViewById(R.id.categories);

    loadingProgressView = view.findViewById(R.id.progress);
    loadingVideoProgressView = view.findViewById(R.id.loading_video_progress);
    tvError = view.findViewById(R.id.tv_error);

    landFakeActionBar = view.findViewById(R.id.fake_action_bar);

    playerStubContainer = view.findViewById(R.id.player_stub_container);

    castButton = view.findViewById(R.id.cast_button);
    castDeviceName = view.findViewById(R.id.cast_device_name);

    loadError = view.findViewById(R.id.load_error);
    loadErrorSeparator = view.findViewById(R.id.load_error_horizontal_separator);
    adViewContainer = view.findViewById(R.id.ad_view_container);
  }

  /**
   * Dependency injection fills bannerViewControllerFactory and screenAnalytics here, before
   * onCreate and onCreateView use them.
   */
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    CyteroApplication.getInstance().getAppComponent().inject(this);
  }

  /**
   * The cast assumes the host is MainActivity; a null activity is skipped.
   */
  @Override
  public void onStart() {
    super.onStart();
    MainActivity activity = (MainActivity) getActivity();
    if (activity != null) {
      activity.clearToSkipAudioServiceProperty();
    }
  }

  /**
   * The banner controller, when one exists, follows the fragment's resume and pause calls.
   */
  @Override
  public void onResume() {
    super.onResume();
    if (bannerController != null) {
      bannerController.resume();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    if (bannerController != null) {
      bannerController.pause();
    }
  }

  /**
   * The banner controller is destroyed and dropped with the view, since it was built on
   * adViewContainer, which goes away here.
   */
  @Override
  public void onDestroyView() {
    super.onDestroyView();
    ViewCompat.setOnApplyWindowInsetsListener(getRoot(), null);
    if (bannerController != null) {
      bannerController.destroy();
      bannerController = null;
    }
  }

  /**
   * The player stub becomes INVISIBLE instead of GONE, so it keeps its place in the constraint
   * layout while hidden.
   */
  @Override
  public void displayPortraitViews(boolean displayViews) {
    selectedChannelContainer.setVisibility(displayViews ? View.VISIBLE : View.GONE);
    timelineContainer.setVisibility(displayViews ? View.VISIBLE : View.GONE);
    epgContainer.setVisibility(displayViews ? View.VISIBLE : View.GONE);
    playerStubContainer.setVisibility(displayViews ? View.VISIBLE : View.INVISIBLE);
  }

  @Override
  public void setArrowVisibility(boolean visible) {
    arrowLt.setVisibility(
        visible
            ? View.VISIBLE
            : View.GONE);
  }

  @Override
  public void restartChannelsVideo(LiveChannel liveChannel) {
    selectedChannelContainer.setVisibility(View.VISIBLE);
    // A missing thumbnail URL passes a null thumbnail to ImageUtil rather than an empty one.
    String thumbUrl = liveChannel.thumbnails.get();
    ImageUtil.builder()
        .setView(selectedChannelIcon)
        .setThumbnail(thumbUrl != null
            ? new Thumbnail.Fixed(thumbUrl)
            : null)
        .setLogSubject("EPGFragment")
        .show();
    selectedChannelTitle.setText(liveChannel.getCurrentProgramName());
    // The content description names the channel, and names the current program when there is one.
    // Without a context it is left as it was.
    if (getContext() != null) {
      if (liveChannel.getCurrentProgramName() == null) {
        selectedChannelTitle.setContentDescription(
            getContext().getString(R.string.hint_now_playing_nothing, liveChannel.name));
      } else {
        selectedChannelTitle.setContentDescription(
            getContext().getString(R.string.hint_now_playing, liveChannel.name,
                liveChannel.getCurrentProgramName()));
      }
    }
  }

  /**
   * In portrait the surface height is 9/16 of the screen's shorter side; otherwise it fills its
   * parent.
   */
  @Override
  public void refreshVideoSurfaceContainer(boolean isVertical) {
    if (isVertical) {
      int side = Math.min(getResources().getDisplayMetrics().widthPixels,
          getResources().getDisplayMetrics().heightPixels);
      // Division comes first in integer arithmetic. Example: 1080 / 16 = 67, times 9 gives 603,
      // slightly below the exact 607.5.
      videoSurfaceContainer.getLayoutParams().height = side / 16 * 9;
    } else {
      videoSurfaceContainer.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
    }
  }

  /**
   * The X offset is reset and the timeline listener re-registered before new times are loaded.
   * Removing the old listener first keeps repeated calls from piling up listeners on the
   * refresher.
   */
  @Override
  public void refreshTimes() {
    getPresenter().getEpgRefresher()
        .clearXDelta();

    if (timelineAutoScrollListener != null) {
      getPresenter().getEpgRefresher()
          .removeScrollListener(timelineAutoScrollListener);
    }

    timelineAutoScrollListener = getPresenter().getEpgRefresher()
        .addScrollListener(timelineRecyclerView);
    timesAdapter.setData(getPresenter().getEpgRefresher()
        .getTimes());
  }

  /**
   * Maps the channel list's scroll position to the category header above it, so the presenter can
   * update the selected category as the user scrolls.
   */
  private final RecyclerView.OnScrollListener epgScrollListener = new RecyclerView.OnScrollListener() {
    private boolean isDragging = false;
    private boolean isAnimating = false;

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
      super.onScrollStateChanged(recyclerView, newState);
      // SETTLING leaves isDragging unchanged, so a fling that follows a drag still counts as user
      // scrolling.
      switch (newState) {
        case RecyclerView.SCROLL_STATE_IDLE:
          isDragging = false;
          isAnimating = false;
          break;
        case RecyclerView.SCROLL_STATE_DRAGGING:
          isDragging = true;
          isAnimating = false;
          break;
        case RecyclerView.SCROLL_STATE_SETTLING:
          isAnimating = true;
          break;
      }
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
      super.onScrolled(recyclerView, dx, dy);

      final LinearLayoutManager layoutManager
          = (LinearLayoutManager) recyclerView.getLayoutManager();
      final EpgAdapter adapter = ((EpgAdapter) recyclerView.getAdapter());

      if (layoutManager == null || adapter == null) return;

      // Updates run while the user drags or flings, or while idle. A settle that starts without a
      // drag, such as a smooth scroll started from code, is skipped.
      if (isDragging || !isAnimating) {

        final int firstPos = layoutManager.findFirstCompletelyVisibleItemPosition();

        // NO_POSITION occurs when no row is fully visible, for example when one tall row fills the
        // list.
        if (firstPos == RecyclerView.NO_POSITION) return;

        LiveChannelCategory category = null;
        // Walks backward from the first fully visible row to the nearest category header. Example:
        // a header at 3 with channels at 4 to 9 and first visible row 6 gives the category at 3.
        // When no header is found, nothing is reported.
        for (int i = firstPos; i >= 0; i--) {
          final Object o = adapter.getItem(i);
          if (o instanceof LiveChannelCategory) {
            category = (LiveChannelCategory) o;
            break;
          }
        }

        if (category != null
            && category.getName() != null) {
          getPresenter().onCategoryScrolled(category.getName());
        }
      }
    }
  };

  /**
   * The layout manager is given the position before the requested one. Example: position 5 scrolls
   * to item 4.
   */
  @Override
  public void scrollToPosition(int position) {
    epgLayoutManager.scrollToPosition(position - 1);
  }

  @Override
  public void setThumbnailVisibility(boolean isVisible) {
    videoThumb.setVisibility(
        isVisible
            ? View.VISIBLE
            : View.INVISIBLE);
  }

  @Override
  public void showLoadingVideoProgress() {
    loadingVideoProgressView.setVisibility(View.VISIBLE);
  }

  @Override
  public void hideLoadingVideoProgress() {
    loadingVideoProgressView.setVisibility(View.GONE);
  }

  @Override
  public Context getApplicationContext() {
    return requireContext().getApplicationContext();
  }

  @Override
  public void refreshCurrentTime(String currentTime) {
    this.currentTime.setText(currentTime);
  }

  @Override
  public void showLoadingProgress() {
    loadingProgressView.setVisibility(View.VISIBLE);
  }

  @Override
  public void hideLoadingProgress() {
    loadingProgressView.setVisibility(View.GONE);
  }

  @Override
  public void refreshNavigationModel(boolean isPortrait) {
    navigationViewModel.pushState(isPortrait
        ? NavigationState.EPG_PORTRAIT
        : NavigationState.EPG_LANDSCAPE);
  }

  @Override
  public void refreshData(EpgModel model) {
    epgAdapter.setData(model);
  }

  /**
   * Called once a second. It moves the current-time arrow and then rebinds every timeline item
   * with a payload, so each item can update its time-dependent part without a full rebind.
   */
  @Override
  public void timeChangedEverySecond(long ms) {
    getPresenter().getEpgRefresher()
        .refreshArrowPosition();

    timesAdapter.notifyItemRangeChanged(
        0, timesAdapter.getItemCount(), "NOTIFY_ACTION_TIME_CHANGED"
    );
  }

  /**
   * The screen view is tracked each time the fragment becomes visible to the user, not only on
   * first display.
   */
  @Override
  protected void onVisibilityChanged(boolean isVisibleToUser) {
    super.onVisibilityChanged(isVisibleToUser);
    if (isVisibleToUser) {
      screenAnalytics.trackScreen(Screen.Epg.INSTANCE);
    }
  }

  @Override
  public void refreshVideoSurfaceVisibility(int visibility) {
    videoSurfaceContainer.setVisibility(visibility);
  }

  @Override
  public void showError(int resId) {
    tvError.setVisibility(View.VISIBLE);
    tvError.setText(resId);
  }

  @Override
  public void showError(String error) {
    tvError.setVisibility(View.VISIBLE);
    tvError.setText(error);
  }

  /**
   * Also hides the video loading indicator, which showError leaves as it is.
   */
  @Override
  public void clearError() {
    loadingVideoProgressView.setVisibility(View.GONE);
    tvError.setVisibility(View.GONE);
    tvError.setText(null);
  }

  /**
   * Separate from tvError: this is the load-error text plus its separator line, which are shown
   * and hidden together.
   */
  @Override
  public void showLoadError(int resId) {
    loadError.setVisibility(View.VISIBLE);
    loadErrorSeparator.setVisibility(View.VISIBLE);
    loadError.setText(resId);
  }

  @Override
  public void hideLoadError() {
    loadError.setVisibility(View.GONE);
    loadErrorSeparator.setVisibility(View.GONE);
  }

  /**
   * The keep-screen-on flag goes on the fragment's root view, so it lasts only while that view is
   * showing. Calls made before attach or after the view is gone have no effect.
   */
  @Override
  public void setKeepScreenOn(boolean keepScreenOn) {
    if (!isAdded()) return;

    View view = getView();
    if (view != null) {
      view.setKeepScreenOn(keepScreenOn);
    }
  }

  @Override
  public PlayerView getPlayerView() {
    return playerView;
  }

  /**
   * Null before onCreateView returns and after the view is destroyed.
   */
  @Override
  public ViewGroup getRoot() {
    return (ViewGroup) getView();
  }

  /**
   * The device name is inserted into the casting_message_format string resource.
   */
  @Override
  public void setCastDeviceName(String name) {
    String casting = getResources().getString(R.string.casting_message_format, name);
    castDeviceName.setText(casting);
  }

  @Override
  public void setCastVisibility(boolean visible) {
    castButton.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  @Override
  public void setCastDevicNameVisibility(boolean visible) {
    castDeviceName.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  @Override
  public void openLogin(EmailAuthParameters parameters) {
    EmailAuthActivity.start(requireActivity(), parameters);
  }

  @Override
  public void openInfo(InfoActivity.Parameters parameters) {
    InfoActivity.Companion.start(requireActivity(), parameters);
  }

  /**
   * A null config hides the container, resets the list padding to its base value and tears down
   * any banner. A non-null config replaces the current banner with a new one.
   */
  @Override
  public void setupAdBanner(AdConfig adConfig) {
    if (adConfig == null) {
      adViewContainer.setVisibility(View.GONE);
      epgRecyclerView.setPadding(0, 0, 0, epgRecyclerBottomPadding);
      removeBanner();
      return;
    }

    adViewContainer.setVisibility(View.VISIBLE);

    // Runs after the container is made visible, so an earlier banner is torn down before a new
    // controller takes the same container.
    removeBanner();

    // After layout, the list's bottom padding becomes the base value plus the banner height and
    // its bottom margin, so the last rows can scroll above the banner. Example: 24 + 150 + 40 =
    // 214 px.
    ViewUtils.doOnLayout(adViewContainer, v -> {
      ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
      int extraSpace = lp.bottomMargin + v.getHeight();
      epgRecyclerView.setPadding(0, 0, 0, epgRecyclerBottomPadding + extraSpace);
      return Unit.INSTANCE;
    });

    // Tablets, as set by the is_tablet resource, get the full-banner size; other devices get the
    // standard banner.
    BannerParams.Size size = getResources().getBoolean(R.bool.is_tablet)
        ? BannerParams.Size.FullBanner.INSTANCE
        : BannerParams.Size.Banner.INSTANCE;
    BannerParams bannerParams = new BannerParams(adConfig.getAdUnitId(), size);

    this.bannerController = bannerViewControllerFactory.create(adViewContainer, bannerParams);
    this.bannerController.loadAd(new AdRequest.Builder().build());

    // When the view is already resumed, onResume will not run again for this banner, so it is
    // resumed here directly.
    if (getViewLifecycleOwner().getLifecycle()
        .getCurrentState()
        .isAtLeast(Lifecycle.State.RESUMED)) {
      bannerController.resume();
    }
  }

  /**
   * Pauses before destroying, then clears the container so no old ad view stays behind. With no
   * controller, the container's children are left as they are.
   */
  private void removeBanner() {
    if (bannerController != null) {
      bannerController.pause();
      bannerController.destroy();
      bannerController = null;
      adViewContainer.removeAllViews();
    }
  }

  /**
   * Like onStart, this requires the host to be MainActivity; a different host raises a
   * ClassCastException.
   */
  @Override
  public boolean isSkipRunningAudioService() {
    return ((MainActivity) requireActivity()).isSkipRunningAudioService();
  }

  /**
   * An offset of 0 places the category header row at the very top of the list.
   */
  @Override
  public void scrollToCategoryPosition(int adapterPosition) {
    LinearLayoutManager layoutManager = (LinearLayoutManager) epgRecyclerView.getLayoutManager();
    if (layoutManager == null) {
      return;
    }
    layoutManager.scrollToPositionWithOffset(adapterPosition, 0);
  }

  /**
   * When the row at adapterPosition lies partly behind a visible banner, the list is
   * smooth-scrolled just enough to lift the row above it. Nothing happens when the banner is GONE
   * or the row has no bound view holder.
   */
  @Override
  public void scrollAboveBanner(int adapterPosition) {
    RecyclerView.ViewHolder vh = epgRecyclerView.findViewHolderForAdapterPosition(adapterPosition);
    RecyclerView.LayoutManager lm = epgRecyclerView.getLayoutManager();
    if (adViewContainer.getVisibility() == View.GONE || lm == null || vh == null) {
      return;
    }
    // Both rectangles are converted into the root view's coordinates so their edges can be
    // compared directly.
    vh.itemView.getDrawingRect(vhRect);
    getRoot().offsetDescendantRectToMyCoords(vh.itemView, vhRect);

    adViewContainer.getDrawingRect(adViewContainerRect);
    getRoot().offsetDescendantRectToMyCoords(adViewContainer, adViewContainerRect);

    int bottomDecor = lm.getBottomDecorationHeight(vh.itemView);
    // Example: row bottom 1500, banner top 1400 and a 16 px bottom decoration give a 116 px
    // scroll. A zero or negative result means the row is already clear.
    int delta = vhRect.bottom - adViewContainerRect.top + bottomDecor;
    // No scroll is done when the list cannot move further down.
    if (epgRecyclerView.canScrollVertically(1) && delta > 0) {
      epgRecyclerView.smoothScrollBy(0, delta);
    }
  }

  /**
   * The channel id is removed from the arguments after it is read, so a presenter created later
   * from the same arguments gets null and does not preselect that channel again.
   */
  @Override
  public EpgPresenter createPresenter() {
    Category category = (Category) requireArguments().getSerializable(ARG_SELECTED_CATEGORY);
    String channelId = requireArguments().getString(ARG_SELECTED_CHANNEL);
    requireArguments().remove(ARG_SELECTED_CHANNEL);
    return epgPresenterFactory.createEpgPresenter(this, category, channelId, toolbarViewModel);
  }

  public void handleOverlayVisibility(boolean visible) {
    getPresenter().changeOverlayVisibility(visible);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // The presenter is told a result arrived for an accepted subscription result, or for any login
    // result whatever its result code.
    if ((requestCode == RequestCodes.SUBSCRIPTIONS_EPG && resultCode == Activity.RESULT_OK)
        || requestCode == RequestCodes.AUTH_EPG) {
      getPresenter().notifyResultReceived();
    }

    // Every subscription result also reports whether the bundle purchase succeeded, including
    // cancelled ones.
    if (requestCode == RequestCodes.SUBSCRIPTIONS_EPG) {
      getPresenter().notifyBundlesPurchaseResult(resultCode == Activity.RESULT_OK);
    }
  }
}

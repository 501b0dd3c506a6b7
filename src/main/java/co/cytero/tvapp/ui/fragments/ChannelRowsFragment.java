/*
 * Shows one discover category as Leanback rows of cards: an optional featured row first, then one
 * row per channel. The category id comes from the arguments set by newInstance and is resolved
 * through categoriesLab. onViewCreated builds the rows with empty channel cards, signals the host,
 * then subscribes per channel so that loaded items replace each row's cards. Row adapters are kept
 * by title in channelArrayObjectAdapters and found again through the shared rows list. Clicks open
 * details, play a video or push the inactive live event screen, long clicks open the context menu,
 * and onResume reports the screen to analytics.
 */
package co.cytero.tvapp.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.DiffCallback;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.OnItemViewClickedListener;

import co.cytero.common.cache.ICacheRepository;
import co.cytero.common.data.IDataRepository;
import co.cytero.core.analytics.ScreenAnalytics;
import co.cytero.core.analytics.core.Screen;
import co.cytero.core.api.model.CategoryContent;
import co.cytero.core.api.model.Channel;
import co.cytero.core.api.model.FeaturedVideoItem;
import co.cytero.core.api.model.VideoItem;
import co.cytero.extenstions.ChannelKt;
import co.cytero.tvapp.CategoriesLab;
import co.cytero.tvapp.ChannelArrayObjectAdapter;
import co.cytero.tvapp.Utils;
import co.cytero.tvapp.models.Card;
import co.cytero.tvapp.models.CardListRow;
import co.cytero.tvapp.models.CardRow;
import co.cytero.tvapp.presenters.DiscoverPresenterSelector;
import co.cytero.tvapp.presenters.ShadowRowPresenterSelector;
import co.cytero.tvapp.ui.DetailsActivity;
import co.cytero.tvapp.ui.MainActivity;
import co.cytero.tvapp.ui.liveevent.LiveEventInactiveFragment;
import co.cytero.tvapp.ui.rowSupposrtFragment.ExpandedRowSupportFragment;
import co.cytero.videoapp.R;
import co.cytero.videoapp.CyteroApplication;
import co.cytero.videoapp.ui.viewmodel.contextmenu.ContextVideoItem;
import co.cytero.videoapp.ui.viewmodel.contextmenu.MenuRouter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class ChannelRowsFragment extends ExpandedRowSupportFragment {

    @Inject
    public ICacheRepository mCacheRepository;

    @Inject
    public IDataRepository mDataRepository;

    @Inject
    CategoriesLab categoriesLab;

    @Inject
    MenuRouter menuRouter;

    @Inject
    ScreenAnalytics screenAnalytics;

    /**
     * Bundle key under which newInstance stores the category id and getCategoryContent reads it
     * back.
     */
    private static final String CATEGORY_ID = "category_id";

    private final ArrayObjectAdapter mRowsAdapter =
            new ArrayObjectAdapter(new ShadowRowPresenterSelector());

    /**
     * Last clicked card, read later by onActivityResult; it stays null until a card has been
     * clicked.
     */
    private Card selectedCard = null;

    /**
     * One adapter per row title, reused whenever a row with that title is built again, so rows
     * with a repeated title share a single adapter.
     */
    private final Map<String, ChannelArrayObjectAdapter> channelArrayObjectAdapters = new HashMap<>();

    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Holds only the per-channel item subscriptions, so requestVideos can drop them all before
     * subscribing again without touching other work.
     */
    private final CompositeDisposable videosDisposable = new CompositeDisposable();

    /**
     * Current rows in display order; requestVideos searches it by channel to find which row
     * adapter to refill.
     */
    private final List<CardListRow> rows=new ArrayList<>();

    /**
     * Picks the item for the context menu by card type: movie and series kinds use their typed
     * item, both episode kinds use the episode, and every other type, live events included, falls
     * back to getVideo.
     */
    private final Function1<Card, Unit> longClickListener= card -> {
        VideoItem videoItem;
        switch (card.getType()) {
            case MOVIE:
            case MOVIE_FEATURED:
                videoItem=card.getMovie();
                break;
            case SERIES:
            case SERIES_FEATURED:
                videoItem=card.getSeries();
                break;
            case EPISODE_FEATURED:
            case EPISODE:
                videoItem=card.getEpisode();
                break;
            default:
                videoItem=card.getVideo();
        }
        menuRouter.showMenu(new ContextVideoItem(card.getChannel(),videoItem));
        return Unit.INSTANCE;
    };

    public ChannelRowsFragment() {
        // Injection runs in the constructor, so the repositories and routers are set before any
        // lifecycle callback or click can use them.
        CyteroApplication.getInstance().getAppComponent().inject(this);

        setAdapter(mRowsAdapter);

        // Movie and series cards break out of the switch to open DetailsActivity with an itemType
        // tag and the channel; every other type returns early after playing a video or showing the
        // live event screen.
        setOnItemViewClickedListener((OnItemViewClickedListener) (itemViewHolder, item, rowViewHolder, row) -> {

            final Card card = (Card) item;
            selectedCard = card;
            Intent detailIntent = new Intent(getActivity(), DetailsActivity.class);
            switch (card.getType()) {
                case MOVIE:
                    detailIntent.putExtra("itemType", "movie");
                    detailIntent.putExtra("item", card.getMovie());
                    break;
                case MOVIE_FEATURED:
                    detailIntent.putExtra("itemType", "movie_featured");
                    detailIntent.putExtra("item", card.getMovie());
                    break;
                case SERIES:
                    detailIntent.putExtra("itemType", "series");
                    detailIntent.putExtra("item", card.getSeries());
                    break;
                case SERIES_FEATURED:
                    detailIntent.putExtra("itemType", "series_featured");
                    detailIntent.putExtra("item", card.getSeries());
                    break;
                case LIVE_EVENT:
                case LIVE_EVENT_FEATURED:
                    // If either the video or the channel is missing, the click does nothing.
                    if (card.getVideo() != null && card.getChannel() != null) {
                        if (card.getVideo().isLiveEventStarted()) {
                            getMainActivity().playVideo(card.getChannel(), card.getVideo());
                        } else {

                            // Both objects are cached before the fragment is pushed, because the
                            // fragment receives only the channel id and the video uid.
                            mCacheRepository.putItem(card.getVideo());
                            mCacheRepository.putItem(card.getChannel());

                            requireActivity().getSupportFragmentManager()
                                    .beginTransaction()
                                    .add(
                                            R.id.frame_container,
                                            LiveEventInactiveFragment.newInstance(card.getChannel().getChannelId(), card.getVideo().getUid())
                                    )
                                    .addToBackStack(LiveEventInactiveFragment.class.getName())
                                    .commit();
                        }
                    }
                    return;
                case EPISODE_FEATURED:
                    // Featured episodes play their episode item; plain EPISODE cards fall to the
                    // default branch and play getVideo.
                    getMainActivity().playVideo(card.getChannel(), card.getEpisode());
                    return;
                default:
                    getMainActivity().playVideo(card.getChannel(), card.getVideo());
                    return;
            }

            detailIntent.putExtra("channel", card.getChannel());
            requireActivity().startActivity(detailIntent);

        });
    }

    public static ChannelRowsFragment newInstance(String categoryId) {
        ChannelRowsFragment fragment = new ChannelRowsFragment();
        Bundle args = new Bundle();
        args.putString(CATEGORY_ID, categoryId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Uses the card recorded by the most recent click, so this relies on a card click having
        // set selectedCard.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            getMainActivity().startVideoActivity(selectedCard.getChannel(), selectedCard.getVideo());
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        CategoryContent category = getCategoryContent();
        // With no resolvable category the view stays empty and the host is never told that data is
        // ready.
        if (category != null) {
            createRows(category);

            // Rows exist at this point, so the host can show them while channel items load.
            getMainFragmentAdapter().getFragmentHost().notifyDataReady(
                    getMainFragmentAdapter()
            );

            // Must run after createRows: each emission looks for its target among rows, and a
            // channel that has no row yet would be ignored.
            requestVideos(category);
        }

    }

    private void requestVideos(final @NonNull CategoryContent category) {
        // Drops subscriptions from an earlier call, so one channel never has two live streams
        // feeding its row.
        videosDisposable.clear();
        for (Channel channel : category.getChannels()) {
            videosDisposable.add(mDataRepository.onChannelItemsLoaded(channel)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        // Matches rows by Channel.equals against the channel captured for this
                        // subscription; the featured row has a null channel and is never refilled
                        // here.
                        for (CardListRow row : rows) {
                            if (channel.equals(row.channel)) {
                                final ChannelArrayObjectAdapter rowAdapter = (ChannelArrayObjectAdapter) row.getAdapter();
                                // The new card list replaces the row contents through the
                                // adapter's diff callback rather than being appended.
                                rowAdapter.setItems(new ArrayList<>(Utils.createCardsList(channel, 0, response)), ChannelArrayObjectAdapter.DiffUtil.instance);
                            }
                        }
                      },
                      th -> {
                            // On error the row list is applied again through the row diff, which
                            // leaves the current rows in place.
                            mRowsAdapter.setItems(rows, DiffUtil.instance);
                      }
                    ));
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        CategoryContent category = getCategoryContent();
        // Tracking happens on every resume, and only when the category and both its id and title
        // are present.
        if (category != null &&
                category.getCategoryId() != null &&
                category.getTitle() != null) {

            screenAnalytics.trackScreen(
                    new Screen.DiscoverCategory(
                            category.getTitle(),
                            category.getCategoryId()
                    )
            );

        }
    }

    private CategoryContent getCategoryContent() {
        // requireArguments throws if the fragment was built without arguments, so instances should
        // come from newInstance; callers handle a null category.
        String categoryId = requireArguments().getString(CATEGORY_ID);
        return categoriesLab.getCategoryContentById(categoryId);
    }

    private void createRows(CategoryContent category) {
        rows.clear();
        // The featured row is still added when the featured array is null, in which case it has no
        // cards.
        if (category.hasFeaturedVideos()) {
            CardRow featuredRow = new CardRow(getString(R.string.featured));
            final List<Card> normalizedItems = new ArrayList<>();
            final FeaturedVideoItem[] items = category.getFeaturedVideos();
            if (items != null) {
                for (FeaturedVideoItem item : items) {
                    final Card card = new Card();
                    Channel channel;
                    final String videoType = item.getVideoType();
                    // Items without a type, or with a type outside the handled cases, get no card.
                    if (videoType == null) {
                        continue;
                    }
                    switch (videoType) {
                        case "movie":
                            card.setMovie(item);
                            card.setType(Card.Type.MOVIE_FEATURED);
                            card.setWidth(640);
                            card.setHeight(360);
                            card.setThumbnail(item.getMoviePoster());
                            card.setTitle(item.getTitle());
                            // The card is listed before its channel is resolved below; the later
                            // setChannel call updates this same object.
                            normalizedItems.add(card);
                            break;
                        case "series":
                            card.setSeries(item);
                            card.setType(Card.Type.SERIES_FEATURED);
                            card.setWidth(640);
                            card.setHeight(360);
                            card.setThumbnail(item.getBackground());
                            card.setTitle(item.getTitle());
                            normalizedItems.add(card);
                            break;
                        case "video":
                        case "extra":
                        case "liveEvent":
                            card.setVideo(item);
                            if (videoType.equals("liveEvent")) {
                                card.setType(Card.Type.LIVE_EVENT_FEATURED);
                            } else {
                                card.setType(Card.Type.VIDEO_FEATURED);
                            }
                            card.setWidth(640);
                            card.setHeight(360);
                            card.setThumbnail(item.getThumbnail());
                            card.setTitle(item.getTitle());
                            normalizedItems.add(card);
                            break;
                        case "episode":
                            card.setEpisode(item);
                            card.setType(Card.Type.EPISODE_FEATURED);
                            card.setWidth(640);
                            card.setHeight(360);
                            card.setThumbnail(item.getThumbnail());
                            card.setTitle(item.getTitle());
                            normalizedItems.add(card);
                            break;
                        default:
                            continue;
                    }
                    // Without a channel object, build one from the primary channel id
                    if (item.getChannel() == null && item.getPrimaryChannel() != null) {
                        switch (videoType) {
                            case "movie":
                                channel = new Channel(item.getPrimaryChannel(), item.getPrimaryChannel(), "movies");
                                break;
                            case "series":
                                channel = new Channel(item.getPrimaryChannel(), item.getPrimaryChannel(), "series");
                                break;
                            default:
                                channel = new Channel(item.getPrimaryChannel(), item.getPrimaryChannel(), "any");
                        }
                    } else {
                        if (item.getAllChannels().isEmpty()) {
                            channel = ChannelKt.FeaturedChannel(item.getVideoType());
                        } else channel = item.getFirstChannel();
                    }
                    card.setChannel(channel);

                }
            }
            featuredRow.setCards(normalizedItems);
            rows.add(createCardRow(featuredRow, null));
        }

        // Null channels are skipped; each remaining channel starts with cards built from an empty
        // item list until requestVideos fills it.
        for (Channel channel: category.getChannels()) {
             if (channel != null) {
                 final CardRow row = new CardRow(channel.title);
                 final List<Card> initialCards = Utils.createCardsList(channel, 0, new ArrayList<>());
                 row.setCards(initialCards);
                 rows.add(createCardRow(row, channel));
             }
        }
        // Applying the list through the row diff lets a rebuilt list keep the rows whose ids and
        // titles match.
        mRowsAdapter.setItems(rows, DiffUtil.instance);
    }

    public MainActivity getMainActivity() {
        // Throws ClassCastException if the host activity is not a MainActivity, and returns null
        // once the fragment is detached.
        return (MainActivity) getActivity();
    }

    private CardListRow createCardRow(CardRow cardRow, Channel channel) {
        ChannelArrayObjectAdapter cardRowAdapter;

        // A new adapter gets the row's cards and a loader that asks the data repository for more
        // items of its channel; an existing adapter for the title is reused as it is, and this
        // row's cards are not added to it.
        if (channelArrayObjectAdapters.get(cardRow.getTitle()) == null) {
            DiscoverPresenterSelector cardPresenter = new DiscoverPresenterSelector(longClickListener);
            cardRowAdapter = new ChannelArrayObjectAdapter(cardPresenter, channel,
                    channel1 -> mDataRepository.loadMoreChannelItemsIfNeeded(channel1));
            channelArrayObjectAdapters.put(cardRow.getTitle(), cardRowAdapter);
            for (int j = 0; j < cardRow.getCards().size(); j++) {
                cardRowAdapter.add(cardRow.getCards().get(j));
            }
        } else {
            cardRowAdapter = channelArrayObjectAdapters.get(cardRow.getTitle());
        }
        // The header id is the title's hash code, so two rows with the same title share an id.
        HeaderItem header = new HeaderItem(cardRow.getTitle().hashCode(), cardRow.getTitle());
        return new CardListRow(header, cardRowAdapter, cardRow, channel);
    }

    @Override
    public void onDestroyView() {
        // Clears rather than disposes, so the same containers can take new subscriptions if the
        // view is created again.
        disposables.clear();
        videosDisposable.clear();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Disposal is final; nothing added to this container afterward stays subscribed.
        disposables.dispose();
        super.onDestroy();
    }

    private static class DiffUtil extends DiffCallback<CardListRow> {

        static public final DiffCallback<CardListRow> instance = new DiffUtil();

        @Override
        public boolean areItemsTheSame(@NonNull CardListRow oldItem, @NonNull CardListRow newItem) {
            // Compares row ids, which for rows from createCardRow follow the header id, so rows
            // with equal titles count as the same item.
            return oldItem.getId() == newItem.getId();
        }

        @Override
        public boolean areContentsTheSame(@NonNull CardListRow oldItem, @NonNull CardListRow newItem) {
            // Content equality looks only at the title and not at the cards, so card changes are
            // left to each row's own adapter.
            return TextUtils.equals(oldItem.getCardRow().getTitle(), newItem.getCardRow().getTitle());
        }
    }
}

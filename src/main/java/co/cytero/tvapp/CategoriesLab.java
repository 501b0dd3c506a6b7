/*
 * Builds the TV home screen's category list and keeps the last result in memory. loadData() reads
 * the consumer record, configures ads from it, picks categories from its left menu, and drops
 * disabled or unsupported ones. It then turns each remaining category into a Content: a
 * placeholder for library, live or epg templates, otherwise repository content whose channels are
 * each awaited. The result replaces mCategoryContents, which the two getters read.
 */
package co.cytero.tvapp;

import android.text.TextUtils;

import co.cytero.common.data.IDataRepository;
import co.cytero.core.api.model.Category;
import co.cytero.core.api.model.CategoryContent;
import co.cytero.core.api.model.Channel;
import co.cytero.core.api.model.Consumer;
import co.cytero.core.api.model.Content;
import co.cytero.core.api.model.EpgCategoryContent;
import co.cytero.core.api.model.LeftMenuItem;
import co.cytero.core.api.model.LiveScheduleCategoryContent;
import co.cytero.core.api.model.MyLibraryCategoryContent;
import co.cytero.videoapp.ads.IAdsManager;
import co.cytero.videoapp.util.ApplicationSettings;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class CategoriesLab {

    @Inject
    public IAdsManager mAdsManager;
    @Inject
    public IDataRepository mDataRepository;

    /**
     * Empty until loadData() emits; each load replaces the whole list.
     */
    private List<Content> mCategoryContents = new ArrayList<>();

    @Inject ApplicationSettings appSettings;

    /**
     * Direct construction sets the same fields that field injection would.
     */
    public CategoriesLab(IAdsManager mAdsManager, IDataRepository mDataRepository, ApplicationSettings appSettings) {
        this.mAdsManager = mAdsManager;
        this.mDataRepository = mDataRepository;
        this.appSettings = appSettings;
    }

    public List<Content> getCategoryContents() {
        return mCategoryContents;
    }

    /**
     * concatMapEager runs all category streams at once yet emits in category order, so the list
     * keeps menu order; content that is filtered out leaves no entry.
     */
    public Observable<List<Content>> loadData() {
        return receiveCategories()
          .flatMapObservable(Observable::fromIterable)
                .filter(category -> category.isEnabled() && isSupported(category))
                .concatMapEager(this::getCategoryContent)
                .toList()
                .toObservable()
                .doOnNext(categoryContents -> this.mCategoryContents = categoryContents);
    }

    /**
     * Without user auth, library and subscribe templates are dropped; with auth enabled, every
     * category passes.
     */
    private boolean isSupported(Category category) {
        return appSettings.isUserAuthEnabled() ||
              (!"library".equals(category.getTemplate()) &&
                       !"subscribe".equals(category.getTemplate()));
    }

    private Observable<Content> getCategoryContent(Category category) {
        // An epg category with an empty id or label skips the placeholder and loads from the
        // repository like any other template.
        if ("library".equals(category.getTemplate()))
            return Observable.just(new MyLibraryCategoryContent(category.getId(), category.getLabel()));
        else if ("live".equals(category.getTemplate()))
            return Observable.just(new LiveScheduleCategoryContent(category.getId(), category.getLabel()));
        else if ("epg".equals(category.getTemplate())
                && !TextUtils.isEmpty(category.getLabel()) && !TextUtils.isEmpty(category.getId()))
            return Observable.just(new EpgCategoryContent(category.getId(), category.getLabel()));
        else
            return mDataRepository.getCategoryContent(category.getId())
                    .toObservable()
                    .filter(content -> !content.isEmpty())
                    .map(content -> {
                        // Tagging with the category id lets getCategoryContentById() find this
                        // entry later.
                        content.setCategoryId(category.getId());
                        content.setTitle(category.getLabel());
                        return content;
                    })
                    .flatMap(this::fillChannels);
    }

    /**
     * Ads are configured as a side effect on every load, before categories are extracted.
     */
    private Single<ArrayList<Category>> receiveCategories() {
        return mDataRepository.getConsumer()
                .map(consumer -> {
                    mAdsManager.setBaseConfig(consumer.getAdsConfig());

                    return extractCategories(consumer);
                });
    }

    /**
     * toList waits for every channel, then the channel list is swapped on the same object.
     */
    private Observable<CategoryContent> fillChannels(CategoryContent categoryContent) {
        return Observable.fromIterable(categoryContent.getChannels())
                // dynamic channels are replaced by their typed counterpart
                .map(channel -> channel.isDynamic() ? Channel.getDynamicChannel(channel.type) : channel)
                .concatMapEager(this::fillChannel)
                .toList()
                .map(channels -> {
                    categoryContent.setChannels(channels);
                    return categoryContent;
                })
                .toObservable();
    }

    private ArrayList<Category> extractCategories(Consumer consumer) {
        ArrayList<Category> categories = new ArrayList<>();

        // Library items become one category each; other items add only tabs with discover, epg or
        // live templates, with case ignored, and null tabs add nothing.
        for (LeftMenuItem item : consumer.getLeftMenuItems()) {
            if (item.getType().equalsIgnoreCase("library")) {
                categories.add(new Category(item.isEnabled(), item.getId(), item.getLabel(), item.getOrder(), item.getType()));
            } else {
                if (item.getTabs() != null) {
                    for (Category category : item.getTabs()) {
                        if ("discover".equalsIgnoreCase(category.getTemplate()) ||
                                "epg".equalsIgnoreCase(category.getTemplate()) ||
                                "live".equalsIgnoreCase(category.getTemplate())) {
                            categories.add(category);
                        }
                    }
                }
            }
        }

        return categories;
    }

    /**
     * take(1) completes after the first load signal so the toList upstream can finish; the
     * original channel is emitted, not the signal value.
     */
    public Observable<Channel> fillChannel(Channel ch) {
        return mDataRepository.onChannelItemsLoaded(ch)
                .take(1)
                .map(channel -> ch);
    }

    /**
     * Returns the first CategoryContent with a matching id, or null if none matches or nothing has
     * loaded yet.
     */
    public CategoryContent getCategoryContentById(String categoryId) {
        for (Content content : mCategoryContents) {
            if (content instanceof CategoryContent) {
                if (categoryId.equals(content.getCategoryId())) {
                    return (CategoryContent) content;
                }
            }
        }

        return null;
    }
}

/*
 * Leanback row adapter that pages a channel's items. It asks the PagingListener for a first page
 * when built and for more whenever the item ten places from the end is fetched; a null channel
 * turns paging off. DiffUtil treats cards as the same item when ids match and as unchanged when
 * titles match.
 */
package co.cytero.tvapp;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.DiffCallback;
import androidx.leanback.widget.PresenterSelector;

import co.cytero.core.api.model.Channel;
import co.cytero.tvapp.models.Card;

public class ChannelArrayObjectAdapter extends ArrayObjectAdapter {
  private static final int TAIL_SIZE = 10;

  @Nullable private final Channel channel;

  @NonNull private final PagingListener pagingListener;

  public ChannelArrayObjectAdapter(
      PresenterSelector presenterSelector,
      @Nullable Channel channel,
      @NonNull PagingListener pagingListener) {
    super(presenterSelector);
    this.channel = channel;
    this.pagingListener = pagingListener;

    if (channel != null) {
      pagingListener.loadMore(channel);
    }
  }

  @Override
  public Object get(int index) {
    // With 30 items, fetching index 20 calls loadMore; below ten items the target index is
    // negative, so only the constructor loads. Every fetch of that index calls loadMore again.
    if (channel != null && index == size() - TAIL_SIZE) {
      pagingListener.loadMore(channel);
    }

    return super.get(index);
  }

  public interface PagingListener {
    void loadMore(@NonNull Channel channel);
  }

  public static class DiffUtil extends DiffCallback<Card> {

    public static final DiffCallback<Card> instance = new DiffUtil();

    private DiffUtil() {}

    @Override
    public boolean areItemsTheSame(@NonNull Card oldItem, @NonNull Card newItem) {
      return oldItem.getId() == newItem.getId();
    }

    @Override
    public boolean areContentsTheSame(@NonNull Card oldItem, @NonNull Card newItem) {
      return TextUtils.equals(oldItem.getTitle(), newItem.getTitle());
    }
  }
}

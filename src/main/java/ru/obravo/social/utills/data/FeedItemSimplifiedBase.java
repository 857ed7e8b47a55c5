/*
 * Forms the base view holder for a feed card with an owner header, like and favorite icons and up
 * to two pictures. The constructor finds the views and routes taps to the abstract callbacks along
 * with the holder's adapter position. setPersonalReaction, setOwner and fillCardPicture then bind
 * data through Glide. The layout must contain avatar0, nickname0, fav0, like0, pic1, picContainer
 * and profileContainer; only pic2 may be missing.
 */
package ru.obravo.social.utills.data;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.miderel.base.ui.DoubleClickListener;

import ru.obravo.basement.R;

public abstract class FeedItemSimplifiedBase extends RecyclerView.ViewHolder {

    public ImageView avatar;
    public TextView nickname;
    protected ImageView fav;
    protected ImageView like;
    public ImageView pic1;
    public ImageView pic2;
    /**
     * Glide options for the avatar and for the card pictures, given by whoever builds the holder.
     */
    protected RequestOptions avatarRO;
    protected RequestOptions pictureRO;

    /**
     * Each callback gets a position of zero or more. Taps that arrive while the holder has no
     * position, when getAdapterPosition gives -1, are dropped by the listeners.
     */
    protected abstract void onFavClicked(int adapterPosition);

    protected abstract void onLikeClicked(int adapterPosition);

    protected abstract void onCardClicked(int adapterPosition);

    protected abstract void onProfileClicked(int adapterPosition);

    public FeedItemSimplifiedBase(View itemView, RequestOptions avatarRO, RequestOptions pictureRO) {
        super(itemView);

        this.avatarRO = avatarRO;
        this.pictureRO = pictureRO;

        avatar = itemView.findViewById(R.id.avatar0);
        nickname = itemView.findViewById(R.id.nickname0);

        fav = itemView.findViewById(R.id.fav0);
        like = itemView.findViewById(R.id.like0);

        pic1 = itemView.findViewById(R.id.pic1);
        pic2 = itemView.findViewById(R.id.pic2);

        fav.setOnClickListener(v -> {
            int adapterPosition = getAdapterPosition();
            if (adapterPosition < 0) return;
            onFavClicked(adapterPosition);
        });

        like.setOnClickListener(v -> {
            int adapterPosition = getAdapterPosition();
            if (adapterPosition < 0) return;
            onLikeClicked(adapterPosition);
        });

        // A double tap on the picture counts as a like, and a single tap does nothing. This
        // container takes its own taps, so onCardClicked fires only for taps outside it and
        // outside the profile container.
        itemView.findViewById(R.id.picContainer).setOnClickListener(new DoubleClickListener() {
            @Override
            public void onSingleClick(View v) {

            }

            @Override
            public void onDoubleClick(View v) {
                int adapterPosition = getAdapterPosition();
                if (adapterPosition < 0) return;
                onLikeClicked(adapterPosition);
            }
        });

        itemView.setOnClickListener(v -> {
            int adapterPosition = getAdapterPosition();
            if (adapterPosition < 0) return;
            onCardClicked(adapterPosition);
        });

        itemView.findViewById(R.id.profileContainer).setOnClickListener(v -> {
            int adapterPosition = getAdapterPosition();
            if (adapterPosition < 0) return;
            onProfileClicked(adapterPosition);
        });
    }

    /**
     * The like icon is reloaded on every call. The favorite icon is loaded only when shown and is
     * set to GONE otherwise.
     */
    public void setPersonalReaction(boolean liked, boolean faved, boolean favVisible) {
        Glide.with(avatar.getContext()).load(liked ? R.mipmap.like2 : R.mipmap.like1).into(like);
        if (favVisible)
            Glide.with(avatar.getContext()).load(faved ? R.mipmap.favorites2 : R.mipmap.favorites1).into(fav);
        fav.setVisibility(favVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * picture is an avatar path relative to the userpics/ folder of the files.base.url base.
     */
    public void setOwner(String picture, String name) {
        Glide.with(avatar.getContext())
                .load(System.getProperty("files.base.url", "https://avatanplus.com/files/") + "userpics/" + picture)
                .apply(avatarRO)
                .into(avatar);

        nickname.setText(name);
    }

    /**
     * url1 and url2 are paths relative to the files.base.url base. The second picture is shown
     * only for a non-empty url2 and is hidden otherwise, so a reused holder drops an earlier
     * second image.
     */
    public void fillCardPicture(String type, int quality, String url1, String url2) {
        String prefix = System.getProperty("files.base.url", "https://avatanplus.com/files/");

        Glide.with(pic1.getContext())
                .load(prefix + url1)
                .apply(pictureRO)
                .into(pic1);

        if (pic2 != null) {
            if (url2 != null && !url2.isEmpty()) {
                pic2.setVisibility(View.VISIBLE);
                Glide.with(pic2.getContext())
                        .load(prefix + url2)
                        .apply(pictureRO)
                        .into(pic2);
            } else {
                pic2.setVisibility(View.GONE);
            }
        }
    }

}

/*
 * Shows the public feed of posted elements as cards in a list. Each page is fetched from the
 * elements API and mapped to element lists. Each card is built in one of three nested holder
 * classes, picked by whether the post has comments, a name or tags. Labels shared by all cards are
 * read into static fields when the view is created, and binding then reads them. Card buttons lead
 * to tag search, share-or-abuse, or the image browser, which receives the element's id, type and
 * picture.
 */
package ru.obravo.social.elements;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

import ru.obravo.App;
import ru.obravo.data.ElementsDB;
import ru.obravo.data.SessionKeeper;
import ru.obravo.api.ElementsApi;
import ru.obravo.api.MiscApi;
import ru.obravo.basement.R;
import ru.obravo.data.DB_Data;
import ru.obravo.data.InternalData;
import ru.obravo.editor.select.ImageBrowserActivity;
import ru.obravo.social.utills.data.DataParser;
import ru.obravo.utills.IActivity;
import ru.obravo.utills.RvAdapterBase;

public class FeedFr extends FeedBaseFr<DB_Data.PostedElementPublic> {
    /**
     * Static, so these strings are shared by every FeedFr instance and its holders. They stay null
     * until some instance reaches onViewCreated.
     */
    private static String prefix, apply_texture, apply_effect, apply_sticker, apply_frame, apply_bg, notes;

    /**
     * The argument keys stored here are read back by the fragment. For example, SingleFeedItemFr
     * reads "ID" to pick the element it shows.
     */
    public static FeedFr newInstance(long id, boolean personalPostsOnly, int cachingMask, int multyStackId) {
        Bundle bundle = new Bundle();
        bundle.putLong("ID", id);
        bundle.putBoolean("PERSONAL_POSTS_ONLY", personalPostsOnly);
        bundle.putInt("CACHING_MASK", cachingMask);
        bundle.putInt("multyStackID", multyStackId);
        FeedFr fragment = new FeedFr();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_feed, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The labels are cached before the superclass setup runs. notes gets a leading space so
        // that a count reads as, for example, "12" followed by a space and the label.
        prefix = view.getContext().getString(R.string.show_all_comments);
        apply_texture = view.getContext().getString(R.string.apply_texture);
        apply_effect = view.getContext().getString(R.string.apply_effect);
        apply_sticker = view.getContext().getString(R.string.apply_sticker);
        apply_frame = view.getContext().getString(R.string.apply_frame);
        apply_bg = view.getContext().getString(R.string.apply_bg);
        notes = " " + view.getContext().getString(R.string.notes);

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected Single<List<MiscApi._Element>> createFeedUpdDataRequest(long dataReloader, String referenceId, boolean flatNumTimeIn) {
        // The post filter is 1 for personal posts only and 2 otherwise, and each page asks for 25
        // items. With no session, an empty string is sent as the user id. filter turns the
        // response into a Maybe, so any state other than "success" leaves it empty, and toSingle
        // then fails the Single instead of emitting a list.
        return App.app.getElementsApi().get_user_feed(dataReloader, personalPostsOnly ? 1 : 2, referenceId, 25, SessionKeeper.current() == null ? "" : SessionKeeper.current().id)
                .filter(feed -> "success".equalsIgnoreCase(feed.state)).toSingle().map(elementsDataAssets -> elementsDataAssets.getData().getElements());
    }

    @Override
    protected RvAdapterBase generateAdapter(List<DB_Data.PostedElementPublic> dataLoaderFragment, Context context) {
        return new FeedAdapter(dataLoaderFragment, getContext());
    }

    @Override
    protected String getUpdOffsetKey(int fillStrategy) {
        // A fill strategy of 0 restarts from offset "0". Any other strategy continues from the
        // number of posts already held, so with 25 loaded the next request uses "25".
        return fillStrategy == 0 ? "0" : ("" + data.size());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected int getCardImgWidth(boolean isEffectFormat) {
        // Type-56 (effect) cards use half the display width and all other cards use the full
        // width. On a display 1080 px wide, that gives 540 and 1080.
        Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return isEffectFormat ? size.x / 2 : size.x;
    }

    /**
     * Navigates to tag search with the tag text passed under the "tag" key.
     */
    protected void onTagCLicked(String tag) {
        Bundle bundle = new Bundle(1);
        bundle.putString("tag", tag);
        getNavController().navigate(R.id.toSearchByTag, bundle);
    }

    private ClickableSpan newTagClickListener() {
        return new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                // The span looks up its own bounds in the tapped TextView, so one listener class
                // serves every tag appended to the same text.
                Spanned buf = (Spanned) ((TextView) view).getText();
                String res;
                try {
                    // skip the leading tag character
                    res = buf.subSequence(buf.getSpanStart(this) + 1, buf.getSpanEnd(this)).toString();
                } catch (Exception e) {
                    // If this span is no longer attached to the text, start and end are both -1.
                    // That gives subSequence(0, -1), which throws, and the tap is ignored.
                    return;
                }
                onTagCLicked(res);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
    }

    @Override
    protected List<DB_Data.PostedElementPublic> redrawData(List<DB_Data.Element> obser) {
        List<DB_Data.PostedElementPublic> list = new ArrayList<>(obser.size());
        for (DB_Data.Element e : obser) {
            // Type-56 elements are sized with the effect card width and all other types with the
            // regular card width.
            list.add(DataParser.readPostedElementPublicFromDBElement(e, 1, (e.getType() == 56) ? effectCardImgWidth : cardImgWidth));
        }
        return list;
    }

    @Override
    protected List<DB_Data.PostedElementPublic> restoreFromDb() {
        // Reads the cached rows selected by the start id, mask and stack id, then converts them
        // the same way as freshly loaded data.
        return redrawData(ElementsDB.get().elements().getRaw(dbStartID_, mask_, assignedStackID_));
    }

    protected class FeedAdapter extends FeedAdapterBase {

        public FeedAdapter(List<DB_Data.PostedElementPublic> elements, Context c) {
            super(elements, c);
        }

        @Override
        public int getItemViewType(int position) {
            // Any nonzero comment count selects the full card (2). Otherwise a non-empty name or a
            // non-empty tag list selects the tagged card (1). A post with neither gets the clipped
            // card (0).
            DB_Data.PostedElementPublic item = data.get(position);
            int type;
            if (item.comments_cnt != 0) {
                type = 2;
            } else {
                type = ((item.getName() != null && !item.getName().isEmpty()) || (item.tags != null && !item.tags.isEmpty())) ? 1 : 0;
            }
            return type;
        }

        @NonNull
        @Override
        public SimplifiedHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The view type values match getItemViewType. Any value other than 0 or 1 falls
            // through to the full card with comments.
            switch (viewType) {
                case 0: {
                    ClippedFeedHolder h1 = new ClippedFeedHolder(inflater.inflate(R.layout.li_feed_card_no_comments_no_tags, parent, false));
                    return h1;
                }
                case 1: {
                    TagsFeedHolder h1 = new TagsFeedHolder(inflater.inflate(R.layout.li_feed_card_no_commets, parent, false));
                    return h1;
                }
                default: {
                    FeedHolder h1 = new FeedHolder(inflater.inflate(R.layout.li_feed_card, parent, false));
                    return h1;
                }
            }
        }

        @Override
        public void onBindViewHolder(SimplifiedHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            // The cast holds for every view type, because FeedHolder extends TagsFeedHolder, which
            // extends ClippedFeedHolder. The instanceof checks below then fill only the parts that
            // a given holder has.
            ClippedFeedHolder h = ((ClippedFeedHolder) holder);
            DB_Data.PostedElementPublic pee = data.get(position);

            h.date.setText(pee.date);
            h.notes.setText(pee.getReaction_cnt() + FeedFr.notes);

            if (h instanceof TagsFeedHolder) {
                TagsFeedHolder hq = (TagsFeedHolder) h;
                {
                    hq.setPostName(pee.getName());
                    if (pee.tags != null)
                        hq.setTags(pee.tags);
                    else
                        hq.setTags(new ArrayList<>());
                }
                if (h instanceof FeedHolder) {
                    FeedHolder hh = (FeedHolder) h;
                    // The comment slots follow comments_cnt, while their contents come from
                    // recentComments. Only the first three recent comments are bound.
                    hh.setAmountOfComments(pee.comments_cnt);
                    if (pee.recentComments != null && pee.recentComments.size() > 0) {
                        hh.setComment1(pee.recentComments.get(0));
                        if (pee.recentComments.size() > 1) {
                            hh.setComment2(pee.recentComments.get(1));
                            if (pee.recentComments.size() > 2) {
                                hh.setComment3(pee.recentComments.get(2));
                            }
                        }
                    }
                }
            }
            // The flag is reset on every bind and set only for stickers (2) and frames (3).
            isTransparentBg_tmp = false;
            if (55 == pee.getType()) {
                // Type 55 has no apply action, so the button is hidden.
                h.applyBtn.setVisibility(View.GONE);
            } else {
                h.applyBtn.setVisibility(View.VISIBLE);
                switch (pee.getType()) {
                    case 56:
                        h.applyBtn.setText(R.string.apply_effect);
                        break;
                    case 4:
                        h.applyBtn.setText(R.string.apply_bg);
                        break;
                    case 2:
                        h.applyBtn.setText(R.string.apply_sticker);
                        isTransparentBg_tmp = true;
                        break;
                    case 3:
                        h.applyBtn.setText(R.string.apply_frame);
                        isTransparentBg_tmp = true;
                        break;
                    case 1:
                        h.applyBtn.setText(R.string.apply_texture);
                        // A type matched by no case leaves the button visible with whatever text
                        // it already had.
                        break;
                }
            }
        }
    }


    /**
     * Holds the parts common to every feed card: date, reaction count, the "other" button and the
     * apply button. The layouts used for all three view types must contain these view ids.
     */
    protected class ClippedFeedHolder extends SimplifiedHolder {
        private TextView date, notes;
        private View notesContainer;
        protected View otherBtn;
        private Button applyBtn;

        public ClippedFeedHolder(@NonNull View itemView) {
            super(itemView);
            date = itemView.findViewById(R.id.date0);
            notes = itemView.findViewById(R.id.notesTf);
            notesContainer = itemView.findViewById(R.id.notesContainer);
            applyBtn = itemView.findViewById(R.id.applyBtn);
            otherBtn = itemView.findViewById(R.id.otherBtn);

            // Each listener reads the adapter position when the tap happens, not when the view is
            // bound. A negative position means the holder is not currently attached to an item,
            // and those taps are ignored.
            otherBtn.setOnClickListener(v -> onOtherCLicked());
            applyBtn.setOnClickListener(v -> onApplyBtnClicked());
            notesContainer.setOnClickListener(v -> {
                int i = getAdapterPosition();
                if (i < 0) return;
                onWhoNotedClicked(i);
            });
        }

        @Override
        protected void onCardClicked(int getAdapterPosition) {
            // Uses the holder's current adapter position rather than the argument.
            if (getAdapterPosition() < 0) return;
            openCard(data.get(getAdapterPosition()).getId());
        }

        protected void onOtherCLicked() {

            int i = getAdapterPosition();
            if (i < 0) return;
            ((IActivity) getActivity()).onShareOrAbuse(data.get(i).getId(), userID);
        }

        protected void onApplyBtnClicked() {
            Intent i = new Intent(FeedFr.this.getContext(), ImageBrowserActivity.class);
            int pos = getAdapterPosition();
            if (pos < 0) return;
            InternalData.PictureElement pe = data.get(pos);
            // The image browser receives the element id, type and picture under these extra keys.
            i.putExtra("R_ELEMENT_ID", pe.getId());
            i.putExtra("R_ELEMENT_TYPEQ", pe.getType());
            i.putExtra("R_ELEMENT_PIC", pe.getPicture());
            startActivity(i);
        }

        protected void onWhoNotedClicked(int getAdapterPosition) {

        }

        @Override
        public void fillCardPicture(String type, int subtype, String picture, String address) {
            super.fillCardPicture(type, subtype, picture, address);
            // Photos have no apply action. Effects always get the effect label. Any other type is
            // labelled by subtype, with 1 for texture, 2 for sticker, 3 for frame and 4 for
            // background.
            if ("photo".equals(type)) {
                applyBtn.setVisibility(View.GONE);
            } else {
                applyBtn.setVisibility(View.VISIBLE);
                if ("effect".equals(type)) {
                    applyBtn.setText(R.string.apply_effect);
                } else {
                    switch (subtype) {
                        case 1:
                            applyBtn.setText(R.string.apply_texture);
                            break;
                        case 2:
                            applyBtn.setText(R.string.apply_sticker);
                            break;
                        case 3:
                            applyBtn.setText(R.string.apply_frame);
                            break;
                        case 4:
                            applyBtn.setText(R.string.apply_bg);
                            break;
                    }
                }
            }
        }

        @Override
        protected void onLikeClicked(int adapterPosition) {
            super.onLikeClicked(adapterPosition);
            // Reads the reaction count again after the superclass handles the like, so the label
            // shows the updated value.
            notes.setText(data.get(adapterPosition).getReaction_cnt() + FeedFr.notes);
        }

        protected void onUserProfileClicked(String userId) {
        }
    }

    /**
     * Adds a post name and a line of clickable tags to the clipped card.
     */
    protected class TagsFeedHolder extends ClippedFeedHolder {
        private TextView postName;
        protected TextView tagsTf;
        private View tagSeparator;

        public TagsFeedHolder(@NonNull View itemView) {
            super(itemView);
            postName = itemView.findViewById(R.id.name);
            tagsTf = itemView.findViewById(R.id.tags);
            tagSeparator = itemView.findViewById(R.id.tagSeparator);
        }

        public void setTags(List<SpannableString> tags) {
            // Each tag gets its own new clickable span covering its whole text. The tags are then
            // appended one after another in list order, after the field is cleared.
            if (!tags.isEmpty()) {
                tagsTf.setVisibility(View.VISIBLE);
                tagsTf.setText("");
                for (SpannableString str : tags) {
                    str.setSpan(newTagClickListener(), 0, str.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    tagsTf.append(str);
                }
                // Without a link movement method, the ClickableSpan tags would show but not react
                // to taps.
                makeLinksFocusable(tagsTf);
            } else {
                tagsTf.setVisibility(View.GONE);
            }
        }

        private void makeLinksFocusable(TextView tv) {
            MovementMethod m = tv.getMovementMethod();
            // The movement method is set only when links are clickable and no LinkMovementMethod
            // is installed already, so calling this on every bind does not replace it each time.
            if ((m == null || !(m instanceof LinkMovementMethod))) {
                if (tv.getLinksClickable()) {
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                }
            }
        }

        public void setPostName(String postName) {
            // A null or empty name hides the name view instead of showing a blank line.
            if (postName != null && !postName.isEmpty()) {
                this.postName.setText(postName);
                this.postName.setVisibility(View.VISIBLE);
            } else {
                this.postName.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The full card, which adds up to three recent-comment slots, a "show all comments" link and a
     * write-comment field. Tapping a comment slot passes the id stored by the matching setComment
     * call.
     */
    protected class FeedHolder extends TagsFeedHolder {
        private View comment1, comment2, comment3;
        private TextView showAllComments, comment1text, comment2text, comment3text;
        private ImageView avatar1, avatar2, avatar3;
        private TextView nickname1, nickname2, nickname3, date1, date2, date3;
        private ArrayList<SpannableString> linkedTags = new ArrayList<>();
        private ArrayList<ClickableSpan> tagsClickListeners = new ArrayList<>();
        private String userId1, userId2, userId3;

        public FeedHolder(@NonNull View itemView) {
            super(itemView);
            comment1 = itemView.findViewById(R.id.commentContainer1);
            comment2 = itemView.findViewById(R.id.commentContainer2);
            comment3 = itemView.findViewById(R.id.commentContainer3);
            showAllComments = itemView.findViewById(R.id.watchallcomments);

            comment1text = itemView.findViewById(R.id.comment1);
            comment2text = itemView.findViewById(R.id.comment2);
            comment3text = itemView.findViewById(R.id.comment3);

            avatar1 = itemView.findViewById(R.id.avatar1);
            nickname1 = itemView.findViewById(R.id.nickname1);
            date1 = itemView.findViewById(R.id.date1);

            avatar2 = itemView.findViewById(R.id.avatar2);
            nickname2 = itemView.findViewById(R.id.nickname2);
            date2 = itemView.findViewById(R.id.date2);

            avatar3 = itemView.findViewById(R.id.avatar3);
            nickname3 = itemView.findViewById(R.id.nickname3);
            date3 = itemView.findViewById(R.id.date3);

            comment1.setOnClickListener(v -> onUserProfileClicked(userId1));
            comment2.setOnClickListener(v -> onUserProfileClicked(userId2));
            comment3.setOnClickListener(v -> onUserProfileClicked(userId3));

            showAllComments.setOnClickListener(v -> onWatchAllCommentsClicked(false));
            itemView.findViewById(R.id.writecommenttf).setOnClickListener(v -> onWatchAllCommentsClicked(true));
        }

        public void setAmountOfComments(int cnt) {
            // Slot n is shown only when the count is at least n, and the "show all" link only when
            // the count is above 3. For example, a count of 5 shows all three slots and the link,
            // with text prefix + "5)". A count of 2 shows two slots and no link.
            comment1.setVisibility(cnt > 0 ? View.VISIBLE : View.GONE);
            comment2.setVisibility(cnt > 1 ? View.VISIBLE : View.GONE);
            comment3.setVisibility(cnt > 2 ? View.VISIBLE : View.GONE);
            showAllComments.setVisibility(cnt > 3 ? View.VISIBLE : View.GONE);
            showAllComments.setText(prefix + cnt + ")");
        }

        public void setComment1(InternalData.Comment comment1) {
            // The avatar is loaded with the shared avatarRO request options.
            Glide.with(avatar1.getContext()).load(comment1.getPicture()).apply(avatarRO).into(avatar1);
            nickname1.setText(comment1.getName());
            date1.setText(comment1.getDate_added());
            // The comment's author id is kept as the user id that tapping this comment passes to
            // onUserProfileClicked.
            userId1 = String.valueOf(comment1.getId());
            comment1text.setText(comment1.getText());
        }

        public void setComment2(InternalData.Comment comment2) {
            Glide.with(avatar2.getContext()).load(comment2.getPicture()).apply(avatarRO).into(avatar2);
            nickname2.setText(comment2.getName());
            date2.setText(comment2.getDate_added());
            userId2 = String.valueOf(comment2.getId());
            comment2text.setText(comment2.getText());
        }

        public void setComment3(InternalData.Comment comment3) {
            Glide.with(avatar3.getContext()).load(comment3.getPicture()).apply(avatarRO).into(avatar3);
            nickname3.setText(comment3.getName());
            date3.setText(comment3.getDate_added());
            userId3 = String.valueOf(comment3.getId());
            comment3text.setText(comment3.getText());
        }

        /**
         * The write-comment field passes true and the "show all" link passes false.
         */
        protected void onWatchAllCommentsClicked(boolean write) {
            int i = getAdapterPosition();
            if (i < 0) return;
        }

        protected void onTagCLicked(String tag) {

        }
    }
}

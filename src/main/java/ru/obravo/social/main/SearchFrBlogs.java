/*
 * Shows a horizontal strip of recommended blog cards above the inherited photo grid. Each card has
 * an avatar, a cover, a nickname, up to three preview pictures and a subscribe toggle. Every call
 * to updData loads a grid page and a blog page with the same page number. Blog responses are
 * shuffled, turned into profiles with preview elements and written to the local DB on a single
 * background scheduler; on the main thread they get full picture URLs and then replace or extend
 * blogsData. blogsData is the list the adapter is built on, and holders read rows from it by
 * adapter position.
 */
package ru.obravo.social.main;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.obravo.App;
import ru.obravo.data.ElementsDB;
import ru.obravo.data.SessionKeeper;
import ru.obravo.AppConsts;
import ru.obravo.R;
import ru.obravo.api.MiscApi;
import ru.obravo.data.DB_Data;
import ru.obravo.data.InternalData;
import ru.obravo.social.utills.data.DataParser;
import ru.obravo.social.utills.data.UserWrapper;
import ru.obravo.utills.RvAdapterBase;

public class SearchFrBlogs extends SearchFrPhoto {

  private RecyclerView blogsRv;
  private RvAdapterBase blogsAdapter;
  /**
   * Background for the subscribe button when the profile is mutual. It and not_mutualDrawable are
   * loaded in onViewCreated before any row can bind.
   */
  private Drawable mutuaDrawable;
  private Drawable not_mutualDrawable;
  /**
   * Given to BlogsAdapter when it is created. Holders index into it with getAdapterPosition(), so
   * it must change only together with the matching adapter notification.
   */
  private List<DB_Data.ProfileExtended> blogsData = new ArrayList<>();
  /** сохранённая позиция прокрутки ленты блогов */
  private Parcelable state;
  private int lastUpdPosHolder_ = 0;


  /**
   * Binds one blog card and routes taps on the card, its three previews and its subscribe button.
   */
  private class Holder extends RecyclerView.ViewHolder{

    ImageView avatar;
    ImageView cover;
    ImageView pic1;
    ImageView pic2;
    ImageView pic3;
    TextView nickname;
    Button subBtn;

    public Holder(View itemView) {
      super(itemView);
      avatar = itemView.findViewById(R.id.picture);
      cover = itemView.findViewById(R.id.cover);
      pic1 = itemView.findViewById(R.id.pic1);
      pic2 = itemView.findViewById(R.id.pic2);
      pic3 = itemView.findViewById(R.id.pic3);
      nickname = itemView.findViewById(R.id.nickname);
      subBtn = itemView.findViewById(R.id.subs);

      // getAdapterPosition() is -1 while the row is being removed or is not yet laid out, so such
      // taps are dropped.
      itemView.setOnClickListener(v -> { if (getAdapterPosition() >= 0) onProfileClick(blogsData.get(getAdapterPosition())); });
      // The indices 0, 1 and 2 are the slots of profile.preview drawn into pic1, pic2 and pic3 by
      // onBindViewHolder.
      pic1.setOnClickListener(v -> onPicClicked(0));
      pic2.setOnClickListener(v -> onPicClicked(1));
      pic3.setOnClickListener(v -> onPicClicked(2));
      // The position may be -1 here; onSubClick checks for it.
      subBtn.setOnClickListener(v -> onSubClick(getAdapterPosition()));
    }

    /**
     * The flag is flipped and the row redrawn before the request finishes. The response is
     * ignored; on error the flag is flipped back and the row redrawn.
     */
    private void onSubClick(int pos) {

      // Needs a logged-in session, because the request sends the current user's id.
      if (SessionKeeper.current() == null || pos < 0) return;
      InternalData.Profile profile = blogsData.get(pos);

      // The request is chosen from the old flag, so it must be built before the flip below. For
      // example, with isMutual() true, unsubscribe is sent and the flag becomes false.
      Single<MiscApi.ResponseAnyObravo> request = profile.isMutual()
          ? App.app.getUserApi().unsubscribe(profile.getId(), SessionKeeper.current().id)
          : App.app.getUserApi().subscribe(profile.getId(), SessionKeeper.current().id);
      profile.setMutual(!profile.isMutual());

      blogsAdapter.notifyItemChanged(pos);
      disposables.add(request
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(
               responce -> {

              }, err -> {
                profile.setMutual(!profile.isMutual());
                // The row is looked up again, because a refresh or an append may have moved or
                // removed it since the tap. When the row is gone (-1), only the object's flag is
                // reverted.
                int i = blogsData.indexOf(profile);
                if (i >= 0) blogsAdapter.notifyItemChanged(i);
              }
          )
      );
    }

    private void onProfileClick(InternalData.Profile profile) {
      Navigation.findNavController(pic1)
          .navigate(R.id.toForeignProfile, UserWrapper.wrapUserIntoBundle(profile));
    }

    private void onPicClicked(int pic) {
      if (getAdapterPosition() < 0) return;
      DB_Data.ProfileExtended profile = blogsData.get(getAdapterPosition());
      // Previews can number fewer than three. With two previews, a tap on pic3 (index 2) does
      // nothing.
      if (pic >= profile.preview.size()) return;
      openCard(profile.preview.get(pic).getId());
    }
  }

  private class BlogsAdapter extends RvAdapterBase<Holder, DB_Data.ProfileExtended> {

    public BlogsAdapter(List<DB_Data.ProfileExtended> data, Context context) {
      super(data, context);
      edge = 4;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = inflater.inflate(R.layout.li_blog_card, parent, false);
      return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
      DB_Data.ProfileExtended element = data.get(position);

      Glide.with(inflater.getContext())
          .load(element.getPicture())
          .apply(AppConsts.avatarRO)
          .into(holder.avatar);

      Glide.with(inflater.getContext())
          .load(element.getCover())
          .apply(AppConsts.albumPicRO)
          .into(holder.cover);

      // A missing preview element leaves its picture empty.
      Glide.with(inflater.getContext())
          .load(element.preview.size() > 0 ? element.preview.get(0).getPicture() : null)
          .apply(AppConsts.albumPicRO)
          .into(holder.pic1);

      Glide.with(inflater.getContext())
          .load(element.preview.size() > 1 ? element.preview.get(1).getPicture() : null)
          .apply(AppConsts.albumPicRO)
          .into(holder.pic2);

      Glide.with(inflater.getContext())
          .load(element.preview.size() > 2 ? element.preview.get(2).getPicture() : null)
          .apply(AppConsts.albumPicRO)
          .into(holder.pic3);

      // A mutual profile gets the light background, the "following" text and grey text. Any other
      // profile gets the dark background, "subscribe" and near-white text.
      holder.subBtn.setBackground(element.isMutual() ? mutuaDrawable : not_mutualDrawable);
      holder.subBtn.setText(element.isMutual() ? R.string.following : R.string.subscribe);
      holder.subBtn.setTextColor(element.isMutual() ? 0xff999999 : 0xFFfefefe);
      holder.nickname.setText(element.getName());

      // This is the overridden updData, so nearing the end of the blog strip also loads a grid
      // page. The value passed is the last index: with 64 blogs loaded, the offset key becomes
      // "63".
      if(shouldCallUpdRequest(position)) updData(blogsData.size() - 1, false);
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {

    // Everything the blog loaders in this class dereference (blogsRv, blogsAdapter, the drawables,
    // state) is set up before super.onViewCreated runs.
    blogsRv = view.findViewById(R.id.blogsRv);
    blogsRv.setLayoutManager(createBlogsLayoutManager());
    blogsRv.setAdapter(blogsAdapter = generateBlogsAdapter(blogsData, getContext()));

    mutuaDrawable = getResources().getDrawable(R.drawable.round_button_small_light);
    not_mutualDrawable = getResources().getDrawable(R.drawable.round_button_small_dark);

    if(savedInstanceState != null){
       // This is the position that onSaveScroll stored. onInfateFromDb applies it once cached rows
       // are in the list.
       state = savedInstanceState.getParcelable("blogsScroll");
    }
    super.onViewCreated(view, savedInstanceState);
  }

  private RecyclerView.LayoutManager createBlogsLayoutManager() {
    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
    layoutManager.setOrientation(RecyclerView.HORIZONTAL);
    return layoutManager;
  }

  private RvAdapterBase generateBlogsAdapter(List<DB_Data.ProfileExtended> data, Context context) {
    return new BlogsAdapter(data, context);
  }

  @Override
  protected void updData(int pageNum, boolean refresh) {
    super.updData(pageNum, refresh);
    updBlogsData(pageNum, refresh);
  }

  private void updBlogsData(int pageNum, boolean refresh) {
    // A failed request reaches the empty error handler, so blogsData and the strip stay as they
    // were.
    disposables.add(createBlogsUpdDataRequest("" + pageNum)
                    .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(data -> {
              onNewBlogsDataPortionCome(data, refresh);
            }, err -> {

            }
        ));
  }

  private Single<List<DB_Data.ProfileExtended>> createBlogsUpdDataRequest(String offsetKey) {
    // Asks for 64 recommended blogs and sends an empty session id when none is set. A response
    // whose state is not "success" is filtered out, and toSingle then fails with
    // NoSuchElementException, which ends in the error handler.
    return App.app.getUserApi()
        .getRecommendedBlogs(offsetKey, 64, App.sessionId == null ? "" : App.sessionId)
        .filter(responce -> "success".equalsIgnoreCase(responce.state))
        .toSingle()
        .map(responce -> responce.getUsers())
        .observeOn(Schedulers.single())
        .map(blogs -> {
          List<DB_Data.ProfileExtended> blogsList = new ArrayList<>(blogs.size());
          // The capacity assumes three elements per blog; the list grows if there are more.
          List<DB_Data.Element> elementsList = new ArrayList<>(blogs.size() * 3);

          // Shuffles the response list in place, so each load can order the strip differently. The
          // DB receives this shuffled order.
          Collections.shuffle(blogs);

          for(MiscApi._Blogs blog : blogs) {

            DB_Data.ProfileExtended blogOut = new DB_Data.ProfileExtended(blog.getName(), blog.getId());
            blogOut.setPicture(blog.getPicture());
            blogOut.setCover(blog.getCover());

            List<DB_Data.Element> elements = DataParser.redrawFromAsserDataList_DBElements(blog.getElements());
            blogOut.preview = new ArrayList<>(elements.size());

            for (DB_Data.Element element : elements) {

              // Each element is linked back to its blog profile before both are saved together.
              element.setOwner(blogOut);

              // Only the element's id and picture come from the element. The preview list is in
              // element order, which fixes which preview each of pic1 to pic3 shows.
              InternalData.PictureElement previewPart = new InternalData.PictureElement(element.getId(), element.getPicture(), "", false, 0x37);
              previewPart.setType(element.getType());
              blogOut.preview.add(previewPart);
            }

            elementsList.addAll(elements);
            blogsList.add(blogOut);
          }

          // The same 5 is passed when onInfateFromDb reads blogs back. The names saved here are
          // still bare, because URL prefixing happens later on the main thread.
          ElementsDB.get().blogs().updateOrAdd(blogsList, 5, elementsList);
          return blogsList;
        });
  }

  /**
   * Runs on the main thread, for network pages and for DB restores alike.
   */
  private void onNewBlogsDataPortionCome(List<DB_Data.ProfileExtended> data, boolean refresh) {
    // The 0x00 alpha makes the strip background fully transparent once data arrives.
    blogsRv.setBackgroundColor(0x00ffffff);
    for(DB_Data.ProfileExtended profile : data) {
      // Picture and cover names get a base from the "files.base.url" system property, or the
      // default, plus a "userpics/" or "covers/" folder. DB reads return bare names, so prefixing
      // them here keeps both paths alike.
      profile.setPicture(System.getProperty("files.base.url", "https://photos.example/files/") + "userpics/" + profile.getPicture());
      profile.setCover(System.getProperty("files.base.url", "https://photos.example/files/") + "covers/" + profile.getCover());

      for (InternalData.PictureElement element : profile.preview) {
        DataParser.makeFullPicPath(element, 0);
      }
    }

    if(refresh) {

      // A refresh replaces every row and scrolls back to the first card.
      blogsData.clear();
      blogsData.addAll(data);
      blogsAdapter.fireDataSetChanged();
      blogsRv.scrollToPosition(0);
    } else {

      // An append notifies only the new range. With 64 rows present and 64 new ones, the range
      // starts at 64 and has 64 items.
      int start = blogsData.size();
      blogsData.addAll(data);
      blogsAdapter.fireItemRangeInserted(start, data.size());
    }
  }

  @Override
  protected void onInfateFromDb(final long startElemId) {
    super.onInfateFromDb(startElemId);

    // Reads cached blogs for the same start id and stack id as the grid, then appends them as a
    // non-refresh page.
    disposables.add(
      Single.fromCallable(() ->
          ElementsDB.get().blogs().get(dbStartID_, 5, assignedStackID_) )
          .subscribeOn(Schedulers.single())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(data -> {
            onNewBlogsDataPortionCome(data, false);

            // The saved scroll is applied after the rows are added, so the layout manager has
            // items to position to.
            if(state != null) {
              blogsRv.getLayoutManager().onRestoreInstanceState(state);
            }
          }, t -> {

          })
    );
  }

  @Override
  protected void onTrimMemory() {
    super.onTrimMemory();

    // Drops the cached blog profiles together with whatever the parent releases.
    blogsData.clear();
  }

  @Override
  protected void onSaveScroll(Bundle outstate) {
    super.onSaveScroll(outstate);

    // The state goes both into the field and into the bundle. When outstate is null, only the
    // field keeps it for the next DB restore in this instance.
    if(blogsRv != null && blogsRv.getLayoutManager() != null) {
      state = blogsRv.getLayoutManager().onSaveInstanceState();
      if (outstate != null) outstate.putParcelable("blogsScroll", blogsRv.getLayoutManager().onSaveInstanceState());
    }
  }
}

package ru.obravo.editor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.NavOptions;
import androidx.navigation.Navigation;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import ru.obravo.App;
import ru.obravo.api.MiscApi;
import ru.obravo.data.ToolElementReader;
import ru.obravo.data.DB_Data;
import ru.obravo.data.Tool;
import ru.obravo.editor.core.Event;
import ru.obravo.editor.core.data.ArtistProvider;
import ru.obravo.editor.core.data.history.History;
import ru.obravo.editor.core.data.history.HistoryEvent;
import ru.obravo.editor.data.Actions;
import ru.obravo.editor.data.Button;
import ru.obravo.editor.data.DefaultToolsDataProvider;
import ru.obravo.editor.data.SLBox;
import ru.obravo.editor.data.SLBoxGroup;
import ru.obravo.editor.data.StickerSLBox;
import ru.obravo.editor.data.TextureSLBox;
import ru.obravo.editor.main.BasicBottomSheetFr;
import ru.obravo.editor.main.ResourceBottomSheetFr;
import ru.obravo.editor.ui.containers.SContainerBaseFr;
import ru.obravo.photoeditor.R;
import ru.obravo.social.utills.data.DataParser;

/**
 * Editor screen that routes tool selection to the canvas and the bottom panels. A selected tool's
 * data is either taken locally or downloaded by element ID, then published as a request on the
 * artist stream together with a pending panel action. When the canvas reports the artist
 * initialized, that action is navigated to. The toolbar buttons merge layers, step the history and
 * open the save screen. The box last set is handed to panels through IBoxDataProvider.
 */
public class EditorActivityUI extends EditorActivityBase implements SContainerBaseFr.IBoxDataProvider{
    /**
     * The artist box last reported as initialized, returned to panels by getActiveArtistBoxData.
     */
    private SLBox activeDataBox = null;

    /**
     * Navigation action chosen in onArtistDataLoaded and used later in onArtistSet; -1 means no
     * panel.
     */
    private int navID = -1;

    private NavController navController;
    private ImageButton mergeBtn;
    private ImageButton undoBtn;
    private ImageButton redoBtn;
    private ImageButton plastyBack;
    private ImageButton plastyNext;
    private View nextBtn;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navController = Navigation.findNavController(this, R.id.nav_host_fr);
        mergeBtn = findViewById(R.id.mergeLayersBtn);
        undoBtn = findViewById(R.id.historyBackBtn);
        redoBtn = findViewById(R.id.historyNextBtn);
        nextBtn = findViewById(R.id.next);

        mergeBtn.setOnClickListener(v->onMerge());
        undoBtn.setOnClickListener(v->onUndo());
        redoBtn.setOnClickListener(v->onRedo());
        nextBtn.setOnClickListener(v -> goToSave());
    }

    private void goToSave(){
        Intent startSave = new Intent(EditorActivityUI.this, SaveActivityCC.class);
        try {
            // getCurrentPath may throw, in which case a short error toast is shown and the save
            // screen is not opened.
            startSave.putExtra("CUR_PIC_PATH", history.getCurrentPath(this));
        } catch (Exception e) {
            Toast.makeText(this, "error 204", Toast.LENGTH_SHORT).show();
            return;
        }

        String originalPathName = history.getOriginalPath(this);
        // Keeps the part after the last slash, e.g. "/a/b/pic.jpg" gives "pic.jpg"; with no slash,
        // lastIndexOf gives -1 and the whole string is kept.
        startSave.putExtra("ORIGINAL_PIC_NAME", originalPathName.substring(originalPathName.lastIndexOf("/")+1));
        startActivityForResult(startSave, 122);
    }

    public boolean onBottomNav(MenuItem item, boolean checked) {
        // checked is true when the tapped item is already selected; a reselect or a tap while the
        // bottom bar itself is shown navigates to the item's destination, otherwise a back press
        // closes the open sheet.
        if(checked || getCurrentFragment(R.id.nav_host_fr) instanceof EditorBottomNavFr) {
            navController.navigate(item.getItemId(), null, getNavOptions());
        }else{
            onBackPressed();
        }
        // Returning true lets the bottom bar accept the selection.
        return true;
    }

    @Override
    protected FrameLayout getSurfaceViewHolder() {
        return findViewById(R.id.surfaceViewHolder);
    }

    protected Single<MiscApi._Element> createDowloadElementContentRequest(long elementID, String groupSource){
        // Only responses whose state is "success", ignoring case, pass; any other state leaves the
        // Maybe empty, and toSingle then fails, which callers report as a network problem.
        return App.app.getElementsApi()
                .getElementContentByID(elementID, groupSource)
                .filter( t -> "success".equalsIgnoreCase(t.state))
                .toSingle()
                .map(t-> t.getElement());
    }

    @Override
    public void onToolSelected(int artistID, DB_Data.PostedElement data){

        // Any type other than 56 is treated as a locally built ToolElement that already carries
        // its data and panel action.
        final boolean noServerRequest = data.getType() != 56;
        if(noServerRequest){
            DefaultToolsDataProvider.ToolElement transform = (DefaultToolsDataProvider.ToolElement) data;
            onArtistDataLoaded(artistID, transform.data, transform.nav_dest_id);
        }else {
            final String typeGroup = DataParser.getTypeGroup(data.getType());
            // Downloads on the IO scheduler and parses there, then reads the tool element on the
            // main thread; downloaded tools get no panel action (-1) unless their artist ID forces
            // one.
            disposables.add(createDowloadElementContentRequest(data.getId(), typeGroup)
                    .subscribeOn(Schedulers.io())
                    .map(e-> DataParser.redrawFromAsserDataList_DBElements(e, e.getType()) )
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(t -> ToolElementReader.readToolElementFromDBElement(t, artistID, 1))
                    .map(t->t.data)
                    .subscribe(actions-> onArtistDataLoaded(artistID, actions, -1),
                            e->noNetwork()));
        }
    }

    protected void onArtistDataLoaded(int artistID, Actions actions, int navID){
        this.navID = navID;
        // Four artist IDs override the given action: three force their own panel and AUTOFIX
        // forces none, while any other ID keeps the argument.
        switch (artistID){
            case ArtistProvider.MACROS:
                this.navID = R.id.toSeekBar;
                break;
            case ArtistProvider.SPRITE:
                this.navID = R.id.toSticker;
                break;
            case ArtistProvider.TEXTURE_BRUSH:
                this.navID = R.id.toTextures;
                break;
            case ArtistProvider.AUTOFIX:
                this.navID = -1;
                break;
            default:
                this.navID = navID;
        }
        // The canvas receives a copy of the actions cast to SLBox, or null when there are none,
        // tagged as a request.
        artist.onNext(new Event<>(artistID, actions==null? null : (SLBox) actions.copy(), Event.REQ));
    }

    @Override
    public void onArtistSet(SLBox artist){
        // Stored first so panels opened by the navigation below already find the box through
        // getActiveArtistBoxData.
        this.activeDataBox = artist;
        // This graph holds only the panels that still stand in their launch-box form (the others'
        // names now hold the current editor's Node panels): a tool without one stays on the canvas.
        if(navID!=-1 && navController.getCurrentDestination().getAction(navID) != null)
            navController.navigate(navID);
    }

    @Override
    public void onArtistRemoved() {
        // The panels are hidden only when the bottom bar is not already the current destination.
        if( !(getCurrentFragment(R.id.nav_host_fr) instanceof EditorBottomNavFr))
            navController.navigate(R.id.hideAll);
    }


    protected NavOptions getNavOptions(){
        // Panels slide in from below and leave downward, both when navigated to and when popped.
        return new NavOptions.Builder()
                .setEnterAnim(R.anim.slide_in_up)
                .setExitAnim(R.anim.slide_out_down)
                .setPopEnterAnim(R.anim.slide_in_up)
                .setPopExitAnim(R.anim.slide_out_down).build();
    }



    @Override
    public void onBackPressed() {
        Fragment fr = getCurrentFragment(R.id.nav_host_fr);
        // Back on a bottom sheet only hides the panels; anywhere else it goes to the default back
        // handling.
        if(fr instanceof ResourceBottomSheetFr || fr instanceof BasicBottomSheetFr) {
            navController.navigate(R.id.hideAll);
        }else {
            super.onBackPressed();
        }
    }

    public static void generateNewTool(final Activity activity, final int mode, String picPath, long toolID){
        final String qualityPath =  DataParser.changePicQuality(picPath, 11);
        // The artist ID is derived from the mode, and toolID is kept as the element ID.
        final DefaultToolsDataProvider.ToolElement tool = new
                DefaultToolsDataProvider.ToolElement(ArtistProvider.getArtistIDByType(mode), mode, toolID);

        // Mode 2 builds a sticker box and mode 1 a texture box with its panels; any other mode
        // sets no data here.
        switch (mode){
            case 2:
                tool.data = new StickerSLBox(qualityPath);
                break;
            case 1:
                final TextureSLBox art = new TextureSLBox(qualityPath, R.id.spinner, R.id.seekBar, 1);
                // Mode group holding navigation, eraser and brush; the eraser is marked as the
                // startup choice, and NO_SWAP is set in the group's args.
                final SLBoxGroup txtMods = new SLBoxGroup(R.id.sg_txt_2, new Actions(Actions.Type.MODE), 1);
                txtMods.args = new Bundle(1);
                txtMods.args.putInt("mod", R.id.sg_txt_2);
                txtMods.add(DefaultToolsDataProvider.getBtnNavigation());
                final Button eraser = DefaultToolsDataProvider.getBtnEraser();
                txtMods.add(eraser).asStartup();
                txtMods.add(DefaultToolsDataProvider.getBtnBrush());
                txtMods.args.putBoolean(Tool.Args.NO_SWAP.mask, true);
                // Transform group of five buttons; the two rotation buttons share one action and
                // differ only by the -90 and 90 arguments.
                final SLBoxGroup transformBox = new SLBoxGroup(R.id.sg_txt_3, new Actions(Actions.Type.NOT_SET), 0);
                transformBox.args = new Bundle(1);
                transformBox.args.putInt("mod", R.id.sg_txt_3);
                final Button btnK = new Button( new Actions(Actions.Type.TRANSFORM, 303), -90,      R.string.empty, R.mipmap.cclockwise);
                final Button btvL = new Button( new Actions(Actions.Type.TRANSFORM, 303), 90,      R.string.empty, R.mipmap.clockwise);
                final Button btnVF = new Button(new Actions(Actions.Type.TRANSFORM, 302),         R.string.empty, R.mipmap.vflip);
                final Button btnHF = new Button(new Actions(Actions.Type.TRANSFORM, 301),         R.string.empty, R.mipmap.hflip);
                final Button btvU = new Button( new Actions(Actions.Type.TRANSFORM, 202),         R.string.empty, R.mipmap.stretch);
                transformBox.add(btnK);
                transformBox.add(btvL);
                transformBox.add(btnVF);
                transformBox.add(btnHF);
                transformBox.add(btvU);

                // The transform group is added before the mode group.
                art.add(transformBox);
                art.add(txtMods);
                tool.data = art;
                break;
            default:
        }
        ((EditorActivityBase)activity).onToolSelected(tool.artistID, tool);

    }

    @Override
    public SLBox getActiveArtistBoxData(int artistID) {
        return activeDataBox;
    }

    //************ history **************//

    protected void  onMerge(){
        // The merge button is hidden as the MERGE action is published on the actions stream.
        mergeBtn.setVisibility(View.INVISIBLE);
        actions.onNext(new Actions(Actions.Type.MERGE));

    }

    protected void onUndo(){
        // Undo and redo publish a history shift of -1 or +1 on the shared history records stream.
        History.recordsStream.onNext(HistoryEvent.shift(-1));
    }

    protected void onRedo(){
        History.recordsStream.onNext(HistoryEvent.shift(+1));
    }
}

/*
 * Lets the user report an element by choosing an abuse reason and adding a comment and email; the
 * element id comes from the ELEMENT_ID intent extra. The reason list is downloaded on start. Its
 * labels go into abuseTypes and the raw entries into abuseTypesRaw in the same order, so a label's
 * index also selects the raw entry that is sent. A successful report shows a toast and closes the
 * screen.
 */
package ru.obravo.social.utills;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.miderel.base.Lang;
import com.miderel.base.arrays.SArrayList;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import ru.obravo.App;
import ru.obravo.R;
import ru.obravo.api.MiscApi;
import ru.obravo.utills.UtilityActivity;

public class ReportActivity extends UtilityActivity {

    private long elementID;
    private SArrayList<String> abuseTypes = new SArrayList<>();
    private TextView  email;
    private TextView  comment;
    private TextView abuseReasonTf;
    /**
     * Raw reasons from the server. This stays null until the first download succeeds, and
     * reportAbuse does nothing while it is null.
     */
    private List<MiscApi.AbuseType> abuseTypesRaw;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        elementID=getIntent().getLongExtra("ELEMENT_ID",0);
        // activity_report is the current ReportActivity's layout, with other views.
        setContentView(R.layout.activity_report_element);
        email=findViewById(R.id.email);
        comment=findViewById(R.id.comment);
        abuseReasonTf =findViewById(R.id.abuseReason);
        findViewById(R.id.exit).setOnClickListener(v->onBackPressed());
        // The profile_btn view acts as the submit button for the report.
        findViewById(R.id.profile_btn).setOnClickListener(v->reportAbuse());
        findViewById(R.id.reasonContainer).setOnClickListener(v->onSelectReason());
        downloadAbuseTypes();
    }

    private void downloadAbuseTypes(){
        // Labels are cleared before each download so a retry does not add a second copy of the
        // list.
        abuseTypes.clear();
        disposables.add(
                App.app.getUserApi().getAbuseTypes()
                        .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(r->onAbuseTypesAllLangsLoaded(r.getAbuse_types()),e->noNetwork())
        );
    }

    private void onAbuseTypesAllLangsLoaded(List<MiscApi.AbuseType> list){
        for (int i=0;i<list.size();i++)
            abuseTypes.add(Lang.isEng()?list.get(i).getType():list.get(i).getName());
        abuseTypesRaw=list;
        abuseReasonTf.setText(abuseTypes.c());
    }

    private void reportAbuse(){
        if (abuseTypesRaw==null) return;
        // The reason sent is the raw entry's type field, whatever language the label was shown in.
        disposables.add(
                App.app.getUserApi().reportAbuse(elementID,abuseTypesRaw.get(abuseTypes.getCurrentID()).getType(),comment.getText().toString(),email.getText().toString())
                        .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o->onReported(),e->noNetwork())
        );

        }

    private void onReported(){
        Toast.makeText(this,R.string.reported,Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Tapping the reason retries the download while the field still shows the placeholder and no
     * types are held; once they are, it lists them and the picked one becomes the reason.
     */
    private void onSelectReason(){
        if (abuseReasonTf.getText().toString().equals(gs(R.string.abuse_type))&&abuseTypes.isEmpty()){
            downloadAbuseTypes();
        } else if (!abuseTypes.isEmpty()) {
            new AlertDialog.Builder(this).setItems(abuseTypes.toArray(new String[0]),
                    (dialog, which) -> abuseReasonTf.setText(abuseTypes.c(which))).show();
        }
    }
}

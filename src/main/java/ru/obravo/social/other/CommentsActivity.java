/*
 * An activity that only sets the activity_comments layout as its content and adds no other
 * behaviour.
 */
package ru.obravo.social.other;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import ru.obravo.R;

public class CommentsActivity extends AppCompatActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comments);
    }
}

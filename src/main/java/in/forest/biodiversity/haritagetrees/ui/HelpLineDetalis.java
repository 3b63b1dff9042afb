/*
 * Shows the helpline screen with a toolbar titled from txt_helpline and an up arrow; the proceed
 * button just closes the activity.
 */
package in.forest.biodiversity.haritagetrees.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.base.BaseActivity;

import in.forest.biodiversity.haritagetrees.R;

public class HelpLineDetalis extends BaseActivity
{
    public Button proceedButton;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_helpline);

        TextView txtTaskName = (TextView) findViewById(R.id.d_TaskName);
        proceedButton = (Button) findViewById(R.id.btnProceed1);
        // Toolbar
        Toolbar toolbarHelpline = (Toolbar) findViewById(R.id.toolbar_helpline);
        setSupportActionBar(toolbarHelpline);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView toolbarTitle = (TextView) toolbarHelpline.findViewById(R.id.toolbar_title_helpline);
        toolbarTitle.setText(R.string.txt_helpline);

        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // finish pops this activity so the previous screen shows again; nothing is passed
                // back.
                finish();
            }
        });
    }
}

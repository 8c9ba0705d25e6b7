/*
 * Shows one word as a page in the ViewPager, in the same asset font as the activity. setWord and
 * setSound store the word and its raw sound id, and a tap on the text passes the id to the host
 * activity's playSound.
 */
package com.pritator.Abdiiboruu.Naming;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pritator.R;

public class WordView extends Fragment {

    private TextView	ivText;
    private String		itemData;
    private Integer soundId;
   
    private Bitmap		myBitmap;
    public ProgressDialog pd;
    
    /**
     * Returns an empty page; the word and sound stay null until the setters run.
     */
    public static WordView newInstance() {
	return new WordView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	    Bundle savedInstanceState) {
	View root = inflater.inflate(R.layout.textview, container, false);

	ivText = (TextView) root.findViewById(R.id.ivTextView);

	// Needs ivText, and setWord and setSound must have run first, or the page shows null text
	// and plays a null id.
	setImageInViewPager();

	return root;
    }

    public void setWord(String word) {
	this.itemData = word;
    }
    
    public void setSound(Integer soundRes){
	this.soundId=soundRes;
    }

    /**
     * Reloads the font from assets on every call. The click handler casts the host to
     * GoodRecordandPlay, so the page works only inside that activity, and it reads soundId when
     * the tap happens.
     */
    public void setImageInViewPager() {
    	
	 Typeface face = Typeface.createFromAsset(getActivity().getAssets(),
			    "fonts/IceCreamPartySolid.ttf"); 
	 ivText.setTypeface(face);
	ivText.setText(this.itemData);
	ivText.setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(View v) {
		((GoodRecordandPlay)getActivity()).playSound(soundId);
	    }
	});

    }

    @Override
    public void onDestroyView() {
	super.onDestroyView();
    }
}

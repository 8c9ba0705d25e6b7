/*
 * Shows twenty-six flash-card fragments in an ordinary swipeable pager, one per letter from a to
 * z. Each fragment is built once here and handed, in this order, to FragmentListAdapter, which
 * serves them by index.
 */
package com.pritator.Abdiiboruu.FlashCard;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.pritator.Abdiiboruu.Mukera.FragmentListAdapter;
import com.pritator.R;

/**
 * Flash cards A to Z: one page a letter, in alphabetical order.
 */
public class BestFlashCard extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.best_flashcard);

        // The cast assumes the layout's viewPager is a ViewPager. The order of the fragments
        // passed below fixes the page order.
        ViewPager viewPage = (ViewPager) findViewById(R.id.viewPager);
        viewPage.setAdapter(new FragmentListAdapter(getSupportFragmentManager(),
                new fragment_a(), new fragment_b(), new fragment_c(), new fragment_d(), new fragment_e(),
                new fragment_f(), new fragment_g(), new fragment_h(), new fragment_i(), new fragment_j(),
                new fragment_k(), new fragment_l(), new fragment_m(), new fragment_n(), new fragment_o(),
                new fragment_p(), new fragment_q(), new fragment_r(), new fragment_s(), new fragment_t(),
                new fragment_u(), new fragment_v(), new fragment_w(), new fragment_x(), new fragment_y(),
                new fragment_z()));
    }
}

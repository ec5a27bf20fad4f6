/*
 * Shifts each page opposite to its position by a dimension resource. For example, position 1 moves
 * a page left by the full dimension, drawing the neighbouring pages toward the centre.
 */
package no.ralteria.akademika.ui.widgets;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import no.ralteria.akademika.R;

public class PromotionsPagerTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        float offset = -page.getResources().getDimension(R.dimen.featured_pager_translation) * position;
        page.setTranslationX(offset);
    }

}

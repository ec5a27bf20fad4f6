/*
 * Enlarges only the leading "a" of each case-sensitive "a-medlem" in the text to 1.25 times its
 * size.
 */
package no.ralteria.akademika.logic;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;

import java.util.ArrayList;
import java.util.List;

public class StringUtils {

    private static final String A_MEMBER = "a-medlem";

    public static SpannableString setAMemberText(String text) {
        SpannableString spanString = new SpannableString(text);
        List<Integer> positions = new ArrayList<>();
        int pos = text.indexOf(A_MEMBER);
        while (pos >= 0) {
            positions.add(pos);
            // Searching resumes after the whole match, so "a-medlem a-medlem" gives positions 0
            // and 9.
            pos = text.indexOf(A_MEMBER, pos + A_MEMBER.length());
        }

        for (int position : positions) {
            spanString.setSpan(new RelativeSizeSpan(1.25f), position, position + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spanString;
    }
}

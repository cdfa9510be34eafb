/*
 * Builds one horizontal leaderboard row of three centred text cells: rank, nickname and stat
 * value. A caller creates it with a margin and text colour, then calls either setData for a listed
 * entry or setMyStat for the user's own row. Each call appends three cells through createTextView,
 * so one call per instance gives one row.
 */
package prideRix;

import android.content.Context;
import android.os.Build;
import android.support.v4.widget.TextViewCompat;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrera.backend.basicStatsApi.model.CloudStat;

import dalvivex.R;

public class PrideRixItem extends LinearLayout{
    int margin;
    int textSize;
    int textColor;

    public PrideRixItem(Context context, int margin, int textSize, int textColor) {
        super(context);
        this.margin = margin;
        this.textSize = textSize;
        this.textColor = textColor;
    }

    /**
     * Returns true only when the entry's non-null id equals myBasicStatId, and that same flag
     * gives all three cells the highlighted background.
     */
    public boolean setData(CloudStat stat, int index, String myBasicStatId) {
        boolean addedMe = false;
        setOrientation(HORIZONTAL);
        String name = stat.getNickname();
        String cloudStatId = stat.getCloudStatDataId();
        if(cloudStatId != null && cloudStatId.equals(myBasicStatId)) {
            addedMe = true;
        }
        if(name == null || "".equals(name)) {
            name = "Unknown";
        }
        // A name longer than 15 characters is cut to its first 14: a 20-character name keeps
        // characters 0 to 13, while a 15-character name stays whole.
        if(name.length() > 15) {
            name = name.substring(0,14);
        }
        addView(this.createTextView(String.valueOf(index), LayoutParams.WRAP_CONTENT, 1.5f, addedMe, false));
        addView(this.createTextView(name, LayoutParams.MATCH_PARENT, 8.0f, addedMe, false));
        addView(this.createTextView(stat.getStat(), LayoutParams.WRAP_CONTENT, 7.0f, addedMe, false));
        return addedMe;
    }

    /**
     * Every cell here is marked as the user's row, so the highlighted background is used without
     * any id check.
     */
    public void setMyStat(String stat, String nickName, int rank) {
        setOrientation(HORIZONTAL);
        if(nickName == null || "".equals(nickName)) {
            nickName = "Unknown";
        }
        if(nickName.length() > 15) {
            nickName = nickName.substring(0,14);
        }
        // A rank of 0 or below shows "NR"; rank 3 shows "3".
        String rankText = "NR";
        if(rank > 0) {
            rankText = String.valueOf(rank);
        }
        addView(this.createTextView(rankText, LayoutParams.WRAP_CONTENT, 1.5f, true, false));
        addView(this.createTextView(nickName, LayoutParams.MATCH_PARENT, 8.0f, true, false));
        addView(this.createTextView(stat, LayoutParams.WRAP_CONTENT, 7.0f, true, false));
    }

    private TextView createTextView(String text, int height, float weight, boolean myRow, boolean isHeader) {
        TextView holder = new TextView(getContext());
        // Width 0 lets the weights split the row: 1.5, 8 and 7 of 16.5, so the rank gets about a
        // tenth.
        LinearLayout.LayoutParams holderParams = new LayoutParams(0, height, weight);
        holderParams.setMargins(margin, margin, margin, margin);
        holder.setLayoutParams(holderParams);
        holder.setGravity(Gravity.CENTER);
        holder.setText(text);
        TextViewCompat.setTextAppearance(holder,android.R.style.TextAppearance_Medium);
        // Both methods pass isHeader as false, so cells take textColor and a background chosen by
        // myRow.
        if(isHeader) {
            // The two-argument getColor with a theme exists from API 23; older versions need the
            // one-argument form.
            if(Build.VERSION.SDK_INT >= 23) {
                holder.setTextColor(getResources().getColor(R.color.blue_text, null));
            } else {
                holder.setTextColor(getResources().getColor(R.color.blue_text));
            }
            holder.setBackgroundResource(R.drawable.stats_grad_section);
        } else {
            holder.setTextColor(textColor);
            if (myRow) {
                holder.setBackgroundResource(R.drawable.stats_grad_switcheroo);
            } else {
                holder.setBackgroundResource(R.drawable.stats_grad_retro);
            }
        }

        return holder;
    }
}

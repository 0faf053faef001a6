package com.velretro.hadsbezanahang;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the game's page in the Bazaar store,
 * or shows a message when Bazaar is not installed
 */
class BazaarHadsbezan2ClickListener  implements View.OnClickListener
{

    final OtherGames games;

    BazaarHadsbezan2ClickListener(OtherGames otherGames)
    {
        this.games = otherGames;
    }

    @Override
    public void onClick(View view)
    {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_VIEW);
        sendIntent.setData(Uri.parse("bazaar://details?id=com.velretro.hadsbezan2"));
        // Verify that the intent will resolve to an activity
        if (sendIntent.resolveActivity(games.getPackageManager()) != null) {
            games.startActivity(sendIntent);
        } else {
            // Fallback when no installed app can handle the bazaar scheme, shown instead of a
            // crash from startActivity.
            DialogUtils.showMessageDialog(games.appContext,
                        "\u0628\u0631\u0627\u06cc \u062f\u0627\u0646\u0644\u0648\u062f \u0628\u0627\u06cc\u062f \u0628\u0631\u0646\u0627\u0645\u0647 \u0628\u0627\u0632\u0627\u0631 \u0631\u0627 \u0646\u0635\u0628 \u06a9\u0646\u06cc\u062f!");
        }
    }
}

package com.velretro.hadsbezanahang;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the game's page in the Bazaar store,
 * or shows a message when Bazaar is not installed
 */
class BazaarFreeClickListener implements View.OnClickListener
{

    /**
     * The OtherGames activity supplies the PackageManager for the lookup, starts the intent and
     * gives the context for the fallback dialog.
     */
    final OtherGames games;

    BazaarFreeClickListener(OtherGames otherGames)
    {
        this.games = otherGames;
    }

    @Override
    public void onClick(View view)
    {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_VIEW);
        // The id query value selects which store page opens; the three store listeners differ only
        // in this package id.
        sendIntent.setData(Uri.parse("bazaar://details?id=com.velretro.hadsbezanaksfree"));
        // Verify that the intent will resolve to an activity
        if (sendIntent.resolveActivity(games.getPackageManager()) != null) {
            // Reached only when some installed app handles the bazaar scheme, so startActivity
            // cannot throw ActivityNotFoundException.
            games.startActivity(sendIntent);
        } else {
            DialogUtils.showMessageDialog(games.appContext,
                        "\u0628\u0631\u0627\u06cc \u062f\u0627\u0646\u0644\u0648\u062f \u0628\u0627\u06cc\u062f \u0628\u0631\u0646\u0627\u0645\u0647 \u0628\u0627\u0632\u0627\u0631 \u0631\u0627 \u0646\u0635\u0628 \u06a9\u0646\u06cc\u062f!");
        }
    }
}

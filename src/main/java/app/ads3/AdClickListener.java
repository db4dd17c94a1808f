/*
 * Handles a tap on one of an ad row's controls, with the action number fixed at construction
 * choosing the path. One path queues a download of the ad's image or video through the system
 * DownloadManager. Another puts the ad into the shared AdsRepository.params map and opens
 * FullView. Any other action sends the ad's description and title to a share chooser. Every path
 * works through the adapter's context, and when the adapter shows block toggles, download and
 * share also start ApiService with the user's token and the ad id.
 */
package app.ads3;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.calvelix.calc.old.activities.FullView;
import com.calvelix.calc.old.services.ApiService;

import model.AdItem;
import ads.AdsRepository;

public final class  AdClickListener implements View.OnClickListener {
    public final AdsAdapter adapter;
    public final AdItem item;
    @Override
    public void onClick(final View v) {
        // 0 downloads the ad, 1 opens it full screen, anything else shares it
        switch (action) {
            case 0: {
                String url = "";
                // The image URL wins over the video URL, and the literal string "null" counts as
                // missing, so an ad with both downloads its image.
                if (item.imageUrl != null && !item.imageUrl.equals("null")) {
                    url = item.imageUrl;
                } else if (item.videoUrl != null && !item.videoUrl.equals("null")) {
                    url = item.videoUrl;
                }
                // an ad with neither an image nor a video has nothing to download
                if (url.isEmpty()) {
                    break;
                }
                // The repository cache is cleared before the download is requested.
                AdsRepository.clearCache(adapter.context);
                Toast.makeText(adapter.context, "Downloading..", Toast.LENGTH_SHORT).show();
                if (adapter.showBlockToggles) {
                    // item.id must parse as an int; otherwise parseInt throws
                    // NumberFormatException and the download is never queued.
                    adapter.context.startService(new Intent(adapter.context, ApiService.class).putExtra("token", adapter.settings.getUserDetails().token).putExtra("downloaded", Integer.parseInt(item.id)));
                }
                String title = item.title;
                title.replaceAll("", "").toLowerCase();
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                request.setTitle("Quickie- ".concat(title));
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                // The saved file's name is guessed from the URL and its extension, and the file
                // goes into the public Downloads directory.
                String fileName = URLUtil.guessFileName(url, null, MimeTypeMap.getFileExtensionFromUrl(url));
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
                ((DownloadManager) adapter.context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
                break;
            }
            case 1: {


                Log.e("map", item.id + "");
                // Clearing first leaves this ad as the only entry FullView can find under "show".
                AdsRepository.params.clear();
                AdsRepository.params.put("show", item);

                // The intent carries no extras, so params must be filled before this start.
                adapter.context.startActivity(new Intent(adapter.context, FullView.class));
                break;
            }
            default: {




                if (adapter.showBlockToggles) {
                    // Shares are reported under the "share-from-library" extra, while downloads
                    // use "downloaded".
                    adapter.context.startService(new Intent(adapter.context, ApiService.class).putExtra("token", adapter.settings.getUserDetails().token).putExtra("share-from-library", Integer.parseInt(item.id)));
                }
                AdsRepository.clearCache(adapter.context);
                Intent sendIntent = new Intent("android.intent.action.SEND");
                sendIntent.setType("text/plain");
                sendIntent.putExtra("android.intent.extra.TEXT", item.description);
                sendIntent.putExtra("android.intent.extra.SUBJECT", item.title);
                adapter.context.startActivity(Intent.createChooser(sendIntent, "Share via"));
                break;
            }

        }
    }

    public AdClickListener(AdsAdapter adapter, AdItem item, int action) {

        this.action = action;
        this.adapter = adapter;
        this.item = item;

    }
    /**
     * The adapter passes 0 for download, 1 for the details area and 2 for share.
     */
    public final int action;
}

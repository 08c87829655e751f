/*
 * Launch screen that asks for internet and storage permissions, scans the device's video folders
 * on a background task and then opens the main activity. Results go into static lists that other
 * screens can read instead of being passed along. Scanning starts in onCreate when every
 * permission is already held. Otherwise it starts in onRequestPermissionsResult once the first
 * requested permission is granted. A denial brings either a retry dialog or a toast, depending on
 * whether the system still lets the app ask.
 */
package full.hd.videop.players;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.StrictMode;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Full_SplashActivity extends AppCompatActivity
{
    private static int splashDelay = 3000;

    /**
     * INTERNET is a normal permission granted at install, so only the storage entries can lead to
     * a prompt.
     */
    String[] requiredPermissions = new String[]{
            Manifest.permission.INTERNET,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Returns true only when every permission is held; otherwise it requests the missing ones
     * under code 10 and returns false, and the answer arrives in onRequestPermissionsResult.
     */
    private boolean checkAndRequestPermissions()
    {
        List<String> listPermissionsNeeded = new ArrayList<>();
        for (String perm : requiredPermissions)
        {
            if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED)
            {
                listPermissionsNeeded.add(perm);
            }
        }
        if (!listPermissionsNeeded.isEmpty())
        {
            // The request code must match the case handled in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 10);
            return false;
        }
        return true;
    }

    /**
     * Scans on a worker thread and opens the main activity on the main thread when done; this
     * activity is not finished here.
     */
    class LoadVideosTask extends AsyncTask<Boolean,Integer,Void>
    {
        @Override
        protected void onPreExecute()
        {}

        @Override
        protected Void doInBackground(Boolean... params)
        {
            // Records the reload flag in the static field before scanning.
            Full_SplashActivity.forceReload = params[0];

            FolderScanner folderScanner = new FolderScanner(Full_SplashActivity.this);
            // Results are stored in the static lists rather than returned, so doInBackground
            // returns null.
            allVideos = folderScanner.getVideos();

            sortedItems = folderScanner.getFolders();


            // Case-sensitive String.compareTo sorts by UTF-16 code units, so "Zoo" comes before
            // "apple".
            Collections.sort(sortedItems, new EntryNameComparator());
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid)
        {
            Intent i = new Intent(Full_SplashActivity.this, Full_MainActivity.class);
            Full_SplashActivity.this.startActivity(i);

        }

        class EntryNameComparator implements Comparator<VideoFolder>
        {
            public int compare(VideoFolder o1, VideoFolder o2)
            {
                return o1.getFolderName().compareTo(o2.getFolderName());
            }
        }
    }

    /**
     * Holds the result of InstallationUtils.checkFirstRun from onCreate.
     */
    public static boolean isAppReady = false;
    public static List<VideoFolder> sortedItems = new ArrayList<>();
    public static List<VideoItem> allVideos = new ArrayList<>();
    public static boolean forceReload = false;
    public static Parcelable savedState = null;

    public void loadData( boolean forceReload)
    {
        new LoadVideosTask().execute(forceReload);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.full_activity_splash);
        Fabric.with(this, new Crashlytics());

        isAppReady = InstallationUtils.checkFirstRun(this);

        // permitAll turns off StrictMode's thread checks, so disk or network work on the main
        // thread is not reported.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // When permissions are missing, loading waits for the permission callback.
        if (checkAndRequestPermissions())
        {
            loadData(false);
        }
    }
    @Override
     public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {

        switch(requestCode)
        {
            case 10:
            {
                // Only the first result is checked; it belongs to the first missing permission, so
                // a later denial still lets loading go ahead.
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED))
                {
                    // Opens the system write-settings screen for this package; loading starts at
                    // once without waiting for it.
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    intent.setData(Uri.parse("package:" + "full.hd.videop.players"));
                    startActivity(intent);
                    Toast.makeText(getApplicationContext(), "Please allow this permission after access video player", Toast.LENGTH_SHORT).show();
                    loadData(false);
                }
                else
                {


                    LayoutInflater inflater = LayoutInflater.from(this);
                    View dialogue = inflater.inflate(R.layout.full_permission_dialog, null);
                    Button bt_ok=dialogue.findViewById(R.id.btn_ok);
                    Button bt_cancel=dialogue.findViewById(R.id.btn_cancel);
                    // One dialog is built and shared by every denied entry in the loop.
                    final Dialog dialog =new Dialog(this);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    dialog.setContentView(dialogue);
                    int permissionCheck;
                    for (int i = 0; i < grantResults.length; i++)
                    {

                        permissionCheck = grantResults[i];
                        if ((permissionCheck != PackageManager.PERMISSION_GRANTED))
                        {
                            // Dismissing first means several denied entries still leave at most
                            // one dialog showing.
                            dialog.dismiss();
                            // This returns false after the user picks "don't ask again", so only a
                            // toast is shown; otherwise the dialog offers retry or exit.
                            boolean canAskAgain = shouldShowRequestPermissionRationale(permissions[i]);
                            if (!canAskAgain)
                            {
                                Toast.makeText(getApplicationContext(), "Sorry,You can not access videos without give permission...", Toast.LENGTH_LONG).show();
                            }
                            else
                            {
                                dialog.show();
                                bt_ok.setOnClickListener(new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View view)
                                    {dialog.dismiss();
                                        // Asks again for whatever is still missing; the result
                                        // returns to this method.
                                        checkAndRequestPermissions();


                                    }
                                });

                                bt_cancel.setOnClickListener(new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View view)
                                    {
                                        dialog.dismiss();
                                        // finishAffinity closes this activity and those below it
                                        // in the same task.
                                        finishAffinity();
                                    }
                                });
                            }

                        }
                    }
                }
            }
            break;
        }

    }
}

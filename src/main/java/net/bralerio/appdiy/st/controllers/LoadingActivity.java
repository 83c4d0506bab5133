/*
 * Shows a spinning wheel and a status line while local resources are prepared, configuration and
 * images are optionally refreshed from a server, and MainViewController is then opened. onCreate
 * lays out the screen, reads the saved language, handles push registration and starts a worker
 * thread that copies the Resource asset tree when it is absent and unpacks images.zip. With a
 * network, downloadPlist then resolves plistlink, saves the plist, has PagesManager build the page
 * structure, fetches listed images in updateImage, saves the plist again in createpage and ends in
 * updateCreatePages. Offline, the structure is built at once. Worker threads share plistlink,
 * language and downloadedSize, and they touch the TextView only through runOnUiThread.
 */
package net.bralerio.appdiy.st.controllers;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.NumberFormat;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import net.bralerio.appdiy.st.AppConfig;
import net.bralerio.appdiy.st.R;
import net.bralerio.appdiy.st.ServerUtilities;
import net.bralerio.appdiy.st.ViewInfo;
import net.bralerio.appdiy.st.utils.UserHashFunction;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/*
 * LoadingActivity ... after login can go to this Activity
 *
 * Function
 * getting server plist and downloading plist
 * and update images from server to cell phone
 */
public class LoadingActivity extends Activity {
    /**
     * Holds the toast from the first back press so that a confirming second press can cancel it
     * before the activity closes.
     */
    private Toast toast;
    /**
     * Time in milliseconds of the back press that showed the toast. Starting at 0 makes the first
     * press fall into the toast branch, since 0 is below the current time minus 3000.
     */
    private long lastBackPressTime = 0;
    /**
     * Read once in onCreate. The progress thread in updateCreatePages uses it as the first line of
     * every percentage message.
     */
    private String generatingStr;
    /**
     * Static link to the remote plist, set from the body of the lookup response in downloadPlist
     * and read again by createpage. It starts empty and, being static, keeps its last value for
     * the life of the process, so when the lookup is skipped the earlier link is reused. An empty
     * link makes new URL throw MalformedURLException.
     */
    public static String plistlink ="";

    /**
     * Status line for connection state, downloaded size and progress. Worker threads change it
     * only through runOnUiThread.
     */
    private TextView message;

    /**
     * Saved language from preferences, or null when none was saved. It is static and read by
     * updateImage, where any non-null value makes each listed image download again even when a
     * local copy exists.
     */
    public static String language;

    /**
     * Running total in kilobytes shown in the status line, shared by every download in
     * downloadPlist, updateImage and createpage and never reset. Each chunk adds bufferLength/1024
     * with integer division, so a full 1024-byte read adds 1 while a 700-byte read adds 0, and the
     * total can trail the true byte count.
     */
    int downloadedSize = 0;


    /**
     * Lifecycle entry that sizes and animates the wheel, reads settings, checks connectivity,
     * handles push registration and starts the first worker thread. All file and network work runs
     * off the UI thread, and this method returns right after starting it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading);

        //get screen size
        ViewInfo.init(getApplicationContext());
        // Cached here for the later progress thread, which builds each message from it.
        generatingStr = getString(R.string.generatingStr);
        // Publishes this activity as PagesManager's loading page so code reaching PagesManager can
        // find it while loading runs.
        PagesManager.SharedPagesManager().loadingPage = this;
        ImageView wheel = (ImageView)findViewById(R.id.wheel);
        // Raw display width and height in pixels drive the margins below, so the layout scales
        // with the screen size rather than with fixed dp values.
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Margins are fractions of the screen. On a 1080 x 1920 display the wheel gets left 270,
        // top 384 and right 108, with Math.round turning each product into whole pixels.
        lp.setMargins(Math.round(width * 0.25f), Math.round(height * 0.20f), Math.round(width * 0.10f), 0);
        wheel.setLayoutParams(lp);
        //rotate Animation
        RotateAnimation anim = new RotateAnimation(360,0,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        // Linear interpolation with infinite repeats and a 1000 ms cycle gives a steady one turn
        // per second. Rotating from 360 to 0 around the view's own center (0.5, 0.5 relative to
        // itself) turns it counterclockwise.
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(Animation.INFINITE);
        anim.setDuration(1000);
        // The animation starts before any work begins, so the wheel turns for the whole load.
        wheel.startAnimation(anim);
        message = (TextView)findViewById(R.id.loadingMessage);
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Places the message just below the middle of the screen. On a 1920-pixel-tall display,
        // 1920 * 0.51 = 979.2 rounds to a 979-pixel top margin, and the MATCH_PARENT width lets
        // the text span the screen.
        lp1.setMargins(0, Math.round(height * 0.51f), 0, 0);
        message.setLayoutParams(lp1);

        // Private "Setting" preferences. The "Language" key yields null when it was never written,
        // and null keeps the image updater from forcing redownloads.
        SharedPreferences sharedata = getSharedPreferences("Setting", Context.MODE_PRIVATE);
        language = sharedata.getString("Language", null);
        // Logs the stored language, or "null" when none was saved.
        Log.e("", "Language="+language);
        ConnectivityManager connMgr =
                (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        // Either NetworkInfo may be null on a device that lacks that transport, so the branch
        // checks below test for null before calling isConnected.
        NetworkInfo wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        // Both arguments are string literals, so neither call throws as written. They throw
        // NullPointerException with the error_config message only if a null value is passed.
        checkNotNull("http://config.example/st/push", "SERVER_URL");
        checkNotNull("YOUR_GCM_SENDER_ID", "SENDER_ID");
        // Make sure the device has the proper dependencies.
        GCMRegistrar.checkDevice(this);
        // Make sure the manifest was properly set.
        GCMRegistrar.checkManifest(this);
        // Listens for the display-message broadcast while this activity lives. onDestroy
        // unregisters it, so the two calls must stay paired.
        registerReceiver(mHandleMessageReceiver, new IntentFilter("com.google.android.gcm.demo.app.DISPLAY_MESSAGE"));

        // An empty registration ID means the device is not yet registered with GCM, so
        // registration is started. A non-empty ID leads to the server-side check instead.
        final String regId = GCMRegistrar.getRegistrationId(this);
        if (regId.equals("")) {
            // Automatically registers application on startup.
            GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
        } else {

            // Device is already registered on GCM, check server.
            if (GCMRegistrar.isRegisteredOnServer(this)) {
                // Skips registration.
                Log.e("", getString(R.string.already_registered)+"\n");

            } else {
                // Try to register again, but not on the UI thread.

                final Context context = this;
                // Server registration runs in an AsyncTask so the network call in
                // ServerUtilities.register stays off the UI thread. The task is kept in
                // mRegisterTask and cleared in onPostExecute once it ends.
                mRegisterTask = new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {
                        // Uses the ID read before the task started. regId is final so the
                        // anonymous class can capture it.
                        ServerUtilities.register(context, regId);
                        return null;
                    }
                    @Override
                    protected void onPostExecute(Void result) {
                        mRegisterTask = null;
                    }
                };
                // The task takes no input, so three nulls fill the varargs.
                mRegisterTask.execute(null, null, null);
            }
        }

        // Wi-Fi is checked first, then mobile. Both connected branches do the same work, and when
        // neither is connected the last branch builds pages from local files only.
        if(wifi != null && wifi.isConnected())
        {
            // The isConnected text is shown in all three branches, including the offline one.
            message.setText(getString(R.string.isConnected)+"\n");
            // go to download plist();
            new Thread(new Runnable() {
                public void run() {
                    // The copy must run before unpackZip, which looks for images.zip inside the
                    // Resource folder this step creates. unpackZip deletes the zip after a full
                    // extraction, so on later launches its open fails, the failure is caught, and
                    // the call just returns false.
                    checkAppConfigPlistFromAssets();
                    unpackZip(FileManager.SharedFileManager().getTARGET_BASE_PATH()+"Resource/", "images.zip");
                    // downloadPlist runs on a further thread started only after copying and
                    // unpacking finish, so it does not start against a half-filled Resource
                    // folder.
                    Thread thread = new Thread(downloadPlist);
                    thread.start();
                }
            }).start();
        }
        else if (mobile != null && mobile.isConnected())
        {
            message.setText(getString(R.string.isConnected)+"\n");
            // go to download plist();
            new Thread(new Runnable() {
                public void run() {
                    // Same sequence as the Wi-Fi branch: copy assets if needed, unpack images,
                    // then start downloadPlist.
                    checkAppConfigPlistFromAssets();
                    unpackZip(FileManager.SharedFileManager().getTARGET_BASE_PATH() + "Resource/", "images.zip");
                    Thread thread = new Thread(downloadPlist);
                    thread.start();
                }
            }).start();

        }else
        {
            message.setText(getString(R.string.isConnected)+"\n");
            new Thread(new Runnable() {
                public void run() {

                    // Offline path. After the same local preparation, PagesManager builds the
                    // structure from what is on disk, and the progress screen starts without any
                    // download.
                    checkAppConfigPlistFromAssets();
                    unpackZip(FileManager.SharedFileManager().getTARGET_BASE_PATH()+"Resource/", "images.zip");
                    PagesManager.SharedPagesManager().createStucture();
                    updateCreatePages();
                }
            }).start();
        }
    }
    /**
     * Starts a thread that counts a displayed percentage from 0 to 100, then opens
     * MainViewController and finishes this activity. Each path through downloadPlist, and the
     * offline branch, reaches it once, right after the page structure is built or the plist saved.
     */
    private void updateCreatePages()
    {
        Thread layoutThread = new Thread() {
            @Override
            public void run() {
                // Fraction done, from 0 to 1. It measures elapsed steps only, not real work.
                float  m = 0;
                // Formats with one to two decimals in the default locale. In an English locale,
                // 0.040666666 * 100 shows as 4.07 and the final value as 100.0.
                NumberFormat numberFormat = NumberFormat.getNumberInstance();
                numberFormat.setMinimumFractionDigits(1);
                numberFormat.setMaximumFractionDigits(2);

                // Each step adds 0.040666666. After 24 steps m is about 0.976, and the 25th step
                // passes 1, so the loop runs 25 times and, at 61 ms each, lasts about 1.5 s.
                while(m<1)
                {
                    m+=0.040666666f;
                    if(m>1)
                    {
                        // Clamping makes the last message read exactly 100.0% instead of about
                        // 101.67%.
                        m=1;
                    }
                    try {
                        // Built as a final local so the UI runnable captures this step's text
                        // rather than a later value of m.
                        final String progress = generatingStr+"\n"+numberFormat.format(m*100)+"%";
                        // TextView changes must happen on the UI thread, so each step posts its
                        // text there.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                message.setText(progress);
                            }
                        });
                        System.out.println("Finish Loading ... \n" + numberFormat.format(m*100) + "%");
                        // The pause paces the count. An interruption is only printed, and the loop
                        // keeps going.
                        Thread.sleep(61);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                Log.i("Loading", "Finish Loading");
                // finish loading
                Intent in = new Intent (LoadingActivity.this, MainViewController.class);
                // Supplies the fade-in and fade-out animations for the switch to the main screen.
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                startActivity(in);
                // finish removes the loading screen, so leaving MainViewController does not return
                // here.
                finish();

            }
        };
        layoutThread.start();
    }
    /*
        Copy the Resource folder from the assets if it doesn't exist yet
     */
    private void checkAppConfigPlistFromAssets()
    {
        // Only the presence of the Resource directory is tested. Once it exists, even partly
        // filled, nothing is copied from assets again.
        String fullPath = FileManager.SharedFileManager().getTARGET_BASE_PATH() + "Resource";
        File dir = new File(fullPath);
        if(!dir.exists())
        {
            // Starts the recursive copy at the asset path "Resource", which copyFileOrDir mirrors
            // under the target base path.
            copyFileOrDir("Resource");
        }
    }

    /**
     * Recursively mirrors an asset path under the target base path. AssetManager.list returns the
     * entries of a directory and an empty array for a plain file, so an empty listing is copied as
     * a file. For example, "Resource" listing "a.plist" and "img" leads to calls for
     * "Resource/a.plist" and "Resource/img".
     */
    private void copyFileOrDir(String path)
    {
        AssetManager assetManager = this.getAssets();
        String assets[] = null;


        try {
            Log.i("tag", "copyFileOrDir() "+path);
            // An IOException from list is caught below, so a failed listing skips only that
            // subtree.
            assets = assetManager.list(path);
            if (assets.length == 0) {
                copyFile(path);
            }
            else {
                String fullPath = FileManager.SharedFileManager().getTARGET_BASE_PATH()+ path;
                Log.i("tag", "path="+fullPath);
                File dir = new File (fullPath);
                // A failed mkdirs is only logged. The file copies into that folder then fail
                // inside copyFile and are logged there.
                if (!dir.exists())
                    if (!dir.mkdirs())
                        Log.i("tag", "could not create dir "+fullPath);
                for (int i = 0; i < assets.length; ++i) {
                    String p;
                    // The empty root path gets no prefix, so its children are named bare rather
                    // than "/name".
                    if (path.equals(""))
                        p = "";
                    else
                        p = path + "/";
                    // Depth-first: each child is copied in full, including its own subfolders,
                    // before the next one starts.
                    copyFileOrDir( p + assets[i]);
                }
            }
        } catch (IOException ex) {
            Log.e("tag", "I/O Exception", ex);
        }
    }
    /**
     * Streams one asset in 1 KB chunks to the same relative path under the target base path.
     * FileOutputStream truncates any existing file there. Any exception is logged with the target
     * name. If assetManager.open fails, newFileName is still null, so the first log line shows
     * null.
     */
    private void copyFile(String filename) {
        AssetManager assetManager = this.getAssets();

        InputStream in = null;
        OutputStream out = null;
        String newFileName = null;
        try {
            Log.i("tag", "copyFile() "+filename);
            in = assetManager.open(filename);
            newFileName = FileManager.SharedFileManager().getTARGET_BASE_PATH() + filename;
            out = new FileOutputStream(newFileName);

            // read returns -1 only at end of stream, and each pass writes exactly the bytes that
            // were read.
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            in = null;
            // Flushing and closing complete the file. Setting both references to null marks them
            // as closed.
            out.flush();
            out.close();
            out = null;

        } catch (Exception e) {
            // Two log lines: the first names the target file, the second gives the exception text.
            Log.e("tag", "Exception in copyFile() of "+newFileName);
            Log.e("tag", "Exception in copyFile() "+e.toString());
        }

    }

    /**
     * Extracts every entry of the zip at path + zipname into path, creating directories for
     * directory entries and writing files in 1 KB chunks. The zip is deleted and true returned
     * only after every entry is written. Any IOException, such as a missing zip, is printed and
     * false returned; the zip stays and files already extracted remain.
     */
    private boolean unpackZip(String path, String zipname) {
        InputStream is;
        ZipInputStream zis;
        // Stays false unless the loop, the close and the delete are all reached.
        boolean result = false;
        try {
            String filename;
            is = new FileInputStream(path + zipname);
            // BufferedInputStream batches reads from the file, while ZipInputStream decodes
            // entries in order.
            zis = new ZipInputStream(new BufferedInputStream(is));
            ZipEntry ze;
            byte[] buffer = new byte[1024];
            int count;

            // getNextEntry returns null after the last entry, which ends the loop. Each entry's
            // data is read from zis until read returns -1 at the end of that entry.
            while ((ze = zis.getNextEntry()) != null) {
                filename = ze.getName();
                if (ze.isDirectory()) {
                    // Directory entries only create folders. The continue skips the copy loop for
                    // them.
                    File dir = new File(path + filename);
                    dir.mkdirs();
                    continue;
                }
                // The entry name is appended to path as given in the archive, so an entry
                // "img/a.png" is written to path + "img/a.png".
                FileOutputStream fout = new FileOutputStream(path + filename);
                while ((count = zis.read(buffer)) != -1) {
                    fout.write(buffer, 0, count);
                }
                fout.close();
                // Closes this entry before getNextEntry moves on.
                zis.closeEntry();
            }

            zis.close();
            File file = new File(path+ zipname);
            // Removing the archive after success is what stops later launches from extracting it
            // again.
            file.delete();
            result = true;
        } catch(IOException e) {
            // Printed only, after which false is returned.
            e.printStackTrace();
        }
        return result;

    }
    /**
     * Network half of loading, run on its own thread. It resolves plistlink, saves the plist as
     * appconfignew.plist and builds the page structure, then updateImage and createpage follow on
     * the same thread. A 404 or 408 from the lookup, or a connect timeout on the plist, ends early
     * in the offline flow.
     */
    private Runnable downloadPlist = new Runnable() {
        public void run() {
            try {
                // The lookup runs only when both LoginActivity.account and LoginActivity.password
                // are non-empty. Otherwise plistlink keeps whatever value it already had.
                if(!LoginActivity.account.equals("")&&!LoginActivity.password.equals("")) {
                    // The account is URL-encoded as UTF-8 so characters such as spaces or
                    // ampersands cannot break the query. The password is sent only as the value
                    // returned by UserHashFunction.computeMD5Hash.
                    String myUri = "http://config.example/getxmlurl.php?id="+URLEncoder.encode(LoginActivity.account, "UTF-8")+"&pw="+UserHashFunction.computeMD5Hash(LoginActivity.password);
                    HttpClient httpClient = new DefaultHttpClient();
                    HttpGet httpGet = new HttpGet(myUri);
                    try {
                        HttpResponse response = httpClient.execute(httpGet);
                        // The body is read before the status is checked. For any status other than
                        // 404 or 408, the body becomes plistlink and is opened as a URL below.
                        plistlink = EntityUtils.toString(response.getEntity());
                        int responseCode = response.getStatusLine().getStatusCode();

                        Log.i("", "Response code response " + response);
                        Log.i("", "Response responseCode " + responseCode);
                        // 404 and 408 both rebuild the structure from local files and go to the
                        // progress screen. The return means no plist or image download happens.
                        switch (responseCode) {
                            case 404:
                                PagesManager.SharedPagesManager().createStucture();
                                updateCreatePages();
                                return;
                            case 408:
                                PagesManager.SharedPagesManager().createStucture();
                                updateCreatePages();
                                return;
                        }
                    } catch (ClientProtocolException e) {
                        // A protocol or I/O failure of the lookup is only printed. The code
                        // continues with the earlier plistlink.
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // open a connection to the plist link
                URL url = new URL(plistlink);
                // This connection is used later to read the plist body; connect() makes the
                // request now, before the status check below. The 2000 ms limit covers connecting
                // only. When it is exceeded, a SocketTimeoutException is thrown and handled by the
                // early-exit catch.
                HttpURLConnection connectionPage = (HttpURLConnection) url.openConnection();
                connectionPage.setConnectTimeout(2000);
                connectionPage.connect();


                URL http = new URL(plistlink);
                HttpGet request = new HttpGet(new URI(plistlink));

                // A second request to the same link, through HttpClient, supplies the status code.
                // Its body is not read; the file content comes from connectionPage.
                HttpClient filehttpClient = new DefaultHttpClient();
                HttpGet filehttpGet = new HttpGet();

                filehttpGet.setURI(new URI(plistlink));
                HttpResponse resfile = filehttpClient.execute(filehttpGet);
                int StatusCode = resfile.getStatusLine().getStatusCode();


                Log.i("","Response responseCode "+StatusCode);
                // Only 404 and 408 skip saving. For any other status of 400 or above,
                // HttpURLConnection.getInputStream throws an IOException, which ends the download
                // in the outer catch.
                switch (StatusCode){
                    case 404:
                    case 408:
                        // Not Found or timed out: keep the current plist
                        break;
                    default:
                        // Saved as appconfignew.plist, separate from the appconfig.plist that
                        // createpage writes later.
                        File file = new File(FileManager.SharedFileManager().getTARGET_BASE_PATH() + "/Resource/appconfignew.plist");
                        // Bytes go to a ".part" file that is renamed only after the stream ends,
                        // so writes never land directly on the final name.
                        FileOutputStream fileOutputStream = new FileOutputStream(file.getPath() + ".part");
                        InputStream inputStream = connectionPage.getInputStream();
                        byte[] buffer = new byte[1024];

                        int bufferLength = 0;

                        // read returns -1 at end of stream, so the > 0 test ends the loop there. A
                        // return of 0 would also stop it.
                        while ((bufferLength = inputStream.read(buffer)) > 0 ) {
                            fileOutputStream.write(buffer, 0, bufferLength);
                            downloadedSize += bufferLength/1024;
                            // One runnable is posted per chunk. The text reads downloadedSize when
                            // it runs, so it may already show a later total.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    message.setText(getString(R.string.isConnected)+"\n"+downloadedSize+"KB");
                                }
                            });
                        }
                        fileOutputStream.close();
                        new File(file.getPath() + ".part").renameTo(file);
                        break;
                }

            }catch (SocketTimeoutException e){
                // A connect timeout ends the run the offline way and skips image updates. This
                // catch must come before IOException, its superclass, or the code would not
                // compile.
                PagesManager.SharedPagesManager().createStucture();
                updateCreatePages();
                return;
            }catch (MalformedURLException e){
            }catch (IOException e){
            } catch (URISyntaxException e) {
                // A URISyntaxException from new URI(plistlink) is printed. Like malformed URLs and
                // other I/O failures, it falls through to building the structure and updating
                // images.
                e.printStackTrace();
            }

            // The structure is built from whatever plist is on disk at this point. updateImage
            // then reads its download lists and file names from PagesManager.
            PagesManager.SharedPagesManager().createStucture();
            try {
                // Fixed 1.5 s pause between building the structure and starting image downloads.
                // An interruption is printed and ignored.
                Thread.sleep(1500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Log.e("","Start");
            // updateImage ends by calling createpage, which calls updateCreatePages, so this
            // thread drives the rest of loading.
            updateImage();
        }
        // Walks PagesManager's image references in a fixed order: background, title bar, back
        // button, banners 1 and 2, the NIC and SIC lists, the ad file, then content, product, icon
        // and map images. Each is downloaded when its local file is missing or a language is set,
        // through a .part file renamed on completion. Each item has its own try, so a failed image
        // is skipped silently and the next one still runs.
        public void updateImage()
        {
            // check global images
            if(PagesManager.SharedPagesManager().background_ImageDownload!=null)
            {
                try {
                    URL url = new URL(PagesManager.SharedPagesManager().background_ImageDownload);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setConnectTimeout(2000);
                    // The folder for the image is created first so the .part file below can be
                    // opened inside it.
                    File file1 = new File(FileManager.SharedFileManager().getImagefolderByPageID(AppConfig.GLOBAL_IMAGE, PagesManager.SharedPagesManager().background_ImageFileName));
                    if(!file1.exists())
                    {
                        file1.mkdirs();
                    }
                    // Final path. The download goes to this path plus ".part".
                    File file = new File(FileManager.SharedFileManager().getImagePathByPageID(AppConfig.GLOBAL_IMAGE, PagesManager.SharedPagesManager().background_ImageFileName));
                    // download when missing, or always when a language is chosen
                    if(!file.exists() || language!=null) {
                        // The three branches cover missing with no language, missing with a
                        // language, and present with a language. Together they match the outer
                        // condition exactly, and each does the same download. Example: a present
                        // file with language null is skipped, while the same file with any saved
                        // language is fetched again.
                        if (!file.exists() && language==null) {
                            // connect() applies the 2000 ms connect limit. A timeout is caught
                            // below, and only this image is skipped.
                            connection.connect();
                            FileOutputStream fileOutputStream = new FileOutputStream(file.getPath() + ".part");
                            InputStream inputStream = connection.getInputStream();
                            byte[] buffer = new byte[1024];
                            int bufferLength = 0;

                            while ((bufferLength = inputStream.read(buffer)) > 0) {
                                fileOutputStream.write(buffer, 0, bufferLength);
                                // Same kilobyte counting as in run: only whole 1024-byte blocks
                                // count, so short reads add nothing.
                                downloadedSize += bufferLength / 1024;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        message.setText(getString(R.string.isConnected)+"\n" + downloadedSize + "KB");
                                    }
                                });
                            }
                            fileOutputStream.close();
                            // Only the completed file gets the final name.
                            new File(file.getPath() + ".part").renameTo(file);
                        }
                        else if (!file.exists() && language!=null)
                        {
                            connection.connect();
                            FileOutputStream fileOutputStream = new FileOutputStream(file.getPath() + ".part");
                            InputStream inputStream = connection.getInputStream();
                            byte[] buffer = new byte[1024];
                            int bufferLength = 0;

                            while ((bufferLength = inputStream.read(buffer)) > 0) {
                                fileOutputStream.write(buffer, 0, bufferLength);
                                downloadedSize += bufferLength / 1024;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        message.setText(getString(R.string.isConnected)+"\n" + downloadedSize + "KB");
                                    }
                                });
                            }
                            fileOutputStream.close();
                            new File(file.getPath() + ".part").renameTo(file);
                        }
                        else if (file.exists() && language!=null)
                        {
                            connection.connect();
                            FileOutputStream fileOutputStream = new FileOutputStream(file.getPath() + ".part");
                            InputStream inputStream = connection.getInputStream();
                            byte[] buffer = new byte[1024];
                            int bufferLength = 0;
                            while ((bufferLength = inputStream.read(buffer)) > 0) {
                                fileOutputStream.write(buffer, 0, bufferLength);
                                downloadedSize += bufferLength / 1024;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        message.setText(getString(R.string.isConnected)+"\n" + downloadedSize + "KB");
                                    }
                                });
                            }
                            fileOutputStream.close();
                            new File(file.getPath() + ".part").renameTo(file);
                        }
                    }

                }catch (SocketTimeoutException e){
                }catch (MalformedURLException e){
                }catch (IOException e){
                }
            }
            // Title bar image, with the same rule and steps as the background image.
            if(PagesManager.SharedPagesManager().title_Bar_ImageDownload!=null)
            {
                try {
                    URL url = new URL(PagesManager.SharedPagesManager().title_Bar_ImageDownload);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setConnectTimeout(2000);
                    File file1 = new File(FileManager.SharedFileManager().getImagefolderByPageID(AppConfig.GLOBAL_IMAGE, PagesManager.SharedPagesManager().title_Bar_ImageFileName));
                    if(!file1.exists())
                    {
                        file1.mkdirs();
                    }
                    // Stored under AppConfig.GLOBAL_IMAGE with title_Bar_ImageFileName as its
                    // name.
                    File file = new File(FileManager.SharedFileManager().getImagePathByPageID(AppConfig.GLOBAL_IMAGE, PagesManager.SharedPagesManager().title_Bar_ImageFileName));
                    if(!file.exists() || language!=null) {
                        if (!file.exists() && language==null) {
                            connection.connect();
                            FileOutputStream fileOutputStream = new FileOutputStream(file.getPath() + ".part");
                            InputStream inputStream = connection.getInputStream();
                            byte[] buffer = new byte[1024];
                            int bufferLength = 0;

                            while ((bufferLength = inputStream.read(buffer)) > 0) {
                                fileOutputStream.write(buffer, 0, bufferLength);
                                downloadedSize += bufferLength / 1024;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        message.setText(getString(R.string.isConnected)+"\n" + downloadedSize + "KB");
                                    }
                                });
                            }
                            fileOutputStream.close();
                            new File(file.getPath() + ".part").renameTo(file);
                        }
                        else if (!file.exists() && language!=null)
                        {
                            connection.connect();
                            FileOutputStream fileOutputStream = new FileOutputStream(file.getPath() + ".part");
                            InputStream inputStream = connection.getInputStream();
                            byte[] buffer = new byte[1024];
                            int bufferLength = 0;

                            while ((bufferLength = inputStream.read(buffer)) > 0) {
                                fileOutputStream.write(buffer, 0, bufferLength);
                                downloadedSize += bufferLength / 1024;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        message.setText(getString(R.string.isConnected)+"\n" + downloadedSize + "KB");
                                    }
                                });
                            }
                            fileOutputStream.close();
                            new File(file.getPath() + ".part").renameTo(file);
                        }
                        else if (file.exists() && language!=null)
                        {
                            connection.connect();
                            FileOutputStream fileOutputStream = new FileOutputStream(file.getPath() + ".part");
                            InputStream inputStream = connection.getInputStream();
                            byte[] buffer = new byte[1024];
                            int bufferLength = 0;
                            while ((bufferLength = inputStream.read(buffer)) > 0) {
                                fileOutputStream.write(buffer, 0, bufferLength);
                                downloadedSize += bufferLength / 1024;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        message.setText(getString(R.string.isConnected)+"\n" + downloadedSize + "KB");
                                    }
                                });
                            }
                            fileOutputStream.close();
                            new File(file.getPath() + ".part").renameTo(file);
                        }
                    }

                }catch (SocketTimeoutException e){
                }catch (MalformedURLException e){
                }catch (IOException e){
                }
            }
            // Back button image, same rule. As with the others, the null check guards only the URL
            // field; the file name field is passed as it is.
            if(PagesManager.SharedPagesManager().back_Button_ImageDownload!=null)
            {
                try {
                    URL url = new URL(PagesManager.SharedPagesManager().back_Button_ImageDownload);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setConnectTimeout(2000);
                    File file1 = new File(FileManager.SharedFileManager().getImagefolderByPageID(AppConfig.GLOBAL_IMAGE, PagesManager.SharedPagesManager().back_Button_ImageFileName));
                    if(!file1.exists())
                    {
                        file1.mkdirs();
                    }
                    File file = new File(FileManager.SharedFileManager().getImagePathByPageID(AppConfig.GLOBAL_IMAGE, PagesManager.SharedPagesManager().back_Button_ImageFileName));
                    if(!file.exists() || language!=null) {
                        if (!file.exists() && language==null) {
                            connection.connect();
                            FileOutputStream fileOutputStream = new FileOutputStream(file.getPath() + ".part");
                            InputStream inputStream = connection.getInputStream();
                            byte[] buffer = new byte[1024];
                            int bufferLength = 0;

                            while ((bufferLength = inputStream.read(buffer)) > 0) {
                                fileOutputStream.write(buffer, 0, bufferLength);
                                downloadedSize += bufferLength / 1024;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        message.setText(getString(R.string.isConnected)+"\n" + downloadedSize + "KB");
                                    }
                                });
                            }
                            fileOutputStream.close();
                            new File(file.getPath() + ".part").renameTo(file);
                        }
                        else if (!file.exists() && language!=null)
                        {
                            connection.connect();
                            FileOutputStream fileOutputStream = new FileOutputStream(file.getPath() + ".part");
                            InputStream inputStream = connection.getInputStream();
                            byte[] buffer = new byte[1024];
                            int bufferLength = 0;
                            while ((bufferLength = inputStream.read(buffer)) > 0) {
                                fileOutputStream.write(buffer, 0, bufferLength);
                                downloadedSize += bufferLength / 1024;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        message.setText(getString(R.string.isConnected)+"\n" + downloadedSize + "KB");
                                    }
                                });
                            }
                            fileOutputStream.close();
                            new File(file.getPath() + ".part").renameTo(file);
                        }
                        else if (file.exists() && language!=null)
                        {
                            connection.connect();
                            FileOutputStream fileOutputStream = new FileOutputStream(file.getPath() + ".part");
                            InputStream inputStream = connection.getInputStream();
                            byte[] buffer = new byte[1024];
                            int bufferLength = 0;

                            while ((bufferLength = inputStream.read(buffer)) > 0) {
                                fileOutputStream.write(buffer, 0, bufferLength);
                                downloadedSize += bufferLength / 1024;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        message.setText(getString(R.string.isConnected)+"\n" + downloadedSize + "KB");
                                    }
                                });
                            }
                            fileOutputStream.close();
                            new File(file.getPath() + ".part").renameTo(file);
                        }
                    }

                }catch (SocketTimeoutException e){
                }catch (MalformedURLException e){
                }catch (IOException e){
                }
            }
            // First banner image, with the same download rule and error handling.
            if(PagesManager.SharedPagesManager().banner_Image_1Download!=null)
            {
                try {
                    URL url = new URL(PagesManager.SharedPagesManager().banner_Image_1Download);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setConnectTimeout(2000);
                    File file1 = new File(FileManager.SharedFileManager().getImagefolderByPageID(AppConfig.GLOBAL_IMAGE, PagesManager.SharedPagesManager().banner_Image_1FileName));
                    if(!file1.exists())
                    {
                        file1.mkdirs();
                    }
                    File file = new File(FileManager.SharedFileManager().getImagePathByPageID(AppConfig.GLOBAL_IMAGE, PagesManager.SharedPagesManager().banner_Image_1FileName));
                    if(!file.exists() || language!=null) {
                        if (!file.exists() && language==null) {
                            connection.connect();
                            FileOutputStream fileOutputStream = new FileOutputStream(file.getPath() + ".part");
                            InputStream inputStream = connection.getInputStream();
                            byte[] buffer = new byte[1024];
                            int bufferLength = 0;

                            while ((bufferLength = inputStream.read(buffer)) > 0) {
                                fileOutputStream.write(buffer, 0, bufferLength);
                                downloadedSize += bufferLength / 1024;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        message.setText(getString(R.string.isConnected)+"\n" + downloadedSize + "KB");
                                    }
                                });
                            }
                            fileOutputStream.close();
                            new File(file.getPath() + ".part").renameTo(file);
                        }
                        else if (!file.exists() && language!=null)
                        {
                            connection.connect();
                            FileOutputStream fileOutputStream = new FileOutputStream(file.getPath() + ".part");
                            InputStream inputStream = connection.getInputStream();
                            byte[] buffer = new byte[1024];
                            int bufferLength = 0;

                            while ((bufferLength = inputStream.read(buffer)) > 0) {
                                fileOutputStream.write(buffer, 0, bufferLength);
                                downloadedSize += bufferLength / 1024;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        message.setText(getString(R.string.isConnected)+"\n" + downloadedSize + "KB");
                                    }
                                });
                            }
                            fileOutputStream.close();
                            new File(file.getPath() + ".part").renameTo(file);
                        }
                        else if (file.exists() && language!=null)
                        {
                            connection.connect();
                            FileOutputStream fileOutputStream = new FileOutputStream(file.getPath() + ".part");
                            InputStream inputStream = connection.getInputStream();
                            byte[] buffer = new byte[1024];
                            int bufferLength = 0;
                            while ((bufferLength = inputStream.read(buffer)) > 0) {
                                fileOutputStream.write(buffer, 0, bufferLength);
                                downloadedSize += bufferLength / 1024;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        message.setText(getString(R.string.isConnected)+"\n" + downloadedSize + "KB");
                                    }
                                });
                            }
                            fileOutputStream.close();
                            new File(file.getPath() + ".part").renameTo(file);
                        }
                    }

                }catch (SocketTimeoutException e){
                }catch (MalformedURLException e){
                }catch (IOException e){
                }
            }
            // Second banner image, with the same rule.
            if(PagesManager.SharedPagesManager().banner_Image_2Download!=null)
            {
                try {
                    URL url = new URL(PagesManager.SharedPagesManager().banner_Image_2Download);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setConnectTimeout(2000);
                    File file1  = new File( FileManager.SharedFileManager().getImagefolderByPageID(AppConfig.GLOBAL_IMAGE, PagesManager.SharedPagesManager().banner_Image_2FileName));
                    if(!file1.exists())
                    {
                        file1.mkdirs();
                    }
                    File file = new File(FileManager.SharedFileManager().getImagePathByPageID(AppConfig.GLOBAL_IMAGE, PagesManager.SharedPagesManager().banner_Image_2FileName));
                    if(!file.exists() || language!=null) {
                        if (!file.exists() && language==null) {
                            connection.connect();
                            FileOutputStream fileOutputStream = new FileOutputStream(file.getPath() + ".part");
                            InputStream inputStream = connection.getInputStream();
                            byte[] buffer = new byte[1024];
                            int bufferLength = 0;

                            while ((bufferLength = inputStream.read(buffer)) > 0) {
                                fileOutputStream.write(buffer, 0, bufferLength);
                                downloadedSize += bufferLength / 1024;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        message.setText(getString(R.string.isConnected)+"\n" + downloadedSize + "KB");
                                    }
                                });
                            }
                            fileOutputStream.close();
                            new File(file.getPath() + ".part").renameTo(file);
                        }
                        else if (!file.exists() && language!=null)
                        {
                            connection.connect();
                            FileOutputStream fileOutputStream = new FileOutputStream(file.getPath() + ".part");
                            InputStream inputStream = connection.getInputStream();
                            byte[] buffer = new byte[1024];
                            int bufferLength = 0;

                            while ((bufferLength = inputStream.read(buffer)) > 0) {
                                fileOutputStream.write(buffer, 0, bufferLength);
                                downloadedSize += bufferLength / 1024;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        message.setText(getString(R.string.isConnected)+"\n" + downloadedSize + "KB");
                                    }
                                });
                            }
                            fileOutputStream.close();
                            new File(file.getPath() + ".part").renameTo(file);
                        }
                        else if (file.exists() && language!=null)
                        {
                            connection.connect();
                            FileOutputStream fileOutputStream = new FileOutputStream(file.getPath() + ".part");
                            InputStream inputStream = connection.getInputStream();
                            byte[] buffer = new byte[1024];
                            int bufferLength = 0;
                            while ((bufferLength = inputStream.read(buffer)) > 0) {
                                fileOutputStream.write(buffer, 0, bufferLength);
                                downloadedSize += bufferLength / 1024;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        message.setText(getString(R.string.isConnected)+"\n" + downloadedSize + "KB");
                                    }
                                });
                            }
                            fileOutputStream.close();
                            new File(file.getPath() + ".part").renameTo(file);
                        }
                    }

                }catch (SocketTimeoutException e){
                }catch (MalformedURLException e){
                }catch (IOException e){
                }
            }
            // NIC
            if(PagesManager.SharedPagesManager().menu_Sub_PageNICDownload!= null)
            {
                // The NIC list holds URLs only. Each file name comes from the last segment of the
                // URL path: a path "/img/menu/home.png" saves as "home.png" under
                // AppConfig.GLOBAL_IMAGE, so two URLs ending in the same name write the same file.
                for(int i = 0 ; i < PagesManager.SharedPagesManager().menu_Sub_PageNICDownload.size();i++)
                {
                    // Logs each URL before it is tried.
                    Log.e("", ""+PagesManager.SharedPagesManager().menu_Sub_PageNICDownload.get(i));
                    // A per-item try means one unreachable URL does not stop the rest of the list.
                    try {
                        URL url = new URL(PagesManager.SharedPagesManager().menu_Sub_PageNICDownload.get(i));
                        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                        connection.setConnectTimeout(2000);
                        File file1 = new File(FileManager.SharedFileManager().getImagefolderByPageID(AppConfig.GLOBAL_IMAGE, new File(url.getPath()).getName()));
                        if(!file1.exists())
                        {
                            file1.mkdirs();
                        }
                        File file = new File(FileManager.SharedFileManager().getImagePathByPageID(AppConfig.GLOBAL_IMAGE, new File(url.getPath()).getName()));
                        if(!file.exists() || language!=null) {
                            if (!file.exists() && language==null) {
                                connection.connect();
                                FileOutputStream fileOutputStream = new FileOutputStream(file.getPath() + ".part");
                                InputStream inputStream = connection.getInputStream();
                                byte[] buffer = new byte[1024];
                                int bufferLength = 0;

                                while ((bufferLength = inputStream.read(buffer)) > 0) {
                                    fileOutputStream.write(buffer, 0, bufferLength);
                                    downloadedSize += bufferLength / 1024;
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            message.setText(getString(R.string.isConnected)+"\n" + downloadedSize + "KB");
                                        }
                                    });
                                }
                                fileOutputStream.close();
                                new File(file.getPath() + ".part").renameTo(file);
                            }
                            else if (!file.exists() && language!=null)
                            {
                                connection.connect();
                                FileOutputStream fileOutputStream = new FileOutputStream(file.getPath() + ".part");
                                InputStream inputStream = connection.getInputStream();
                                byte[] buffer = new byte[1024];
                                int bufferLength = 0;

                                while ((bufferLength = inputStream.read(buffer)) > 0) {
                                    fileOutputStream.write(buffer, 0, bufferLength);
                                    downloadedSize += bufferLength / 1024;
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            message.setText(getString(R.string.isConnected)+"\n" + downloadedSize + "KB");
                                        }
                                    });
                                }
                                fileOutputStream.close();
                                new File(file.getPath() + ".part").renameTo(file);
                            }
                            else if (file.exists() && language!=null)
                            {
                                connection.connect();
                                FileOutputStream fileOutputStream = new FileOutputStream(file.getPath() + ".part");
                                InputStream inputStream = connection.getInputStream();
                                byte[] buffer = new byte[1024];
                                int bufferLength = 0;
                                while ((bufferLength = inputStream.read(buffer)) > 0) {
                                    fileOutputStream.write(buffer, 0, bufferLength);
                                    downloadedSize += bufferLength / 1024;
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            message.setText(getString(R.string.isConnected)+"\n" + downloadedSize + "KB");
                                        }
                                    });
                                }
                                fileOutputStream.close();
                                new File(file.getPath() + ".part").renameTo(file);
                            }
                        }

                    }catch (SocketTimeoutException e){
                    }catch (MalformedURLException e){
                    }catch (IOException e){
                    }
                }
            }
            //SIC
            if(PagesManager.SharedPagesManager().menu_Sub_PageSICDownload!= null)
            {
                // The SIC list works like the NIC list: global folder, name from the URL path, one
                // try per entry.
                for(int i = 0 ; i < PagesManager.SharedPagesManager().menu_Sub_PageSICDownload.size();i++)
                {
                    Log.e("", ""+PagesManager.SharedPagesManager().menu_Sub_PageSICDownload.get(i));
                    try {
                        URL url = new URL(PagesManager.SharedPagesManager().menu_Sub_PageSICDownload.get(i));
                        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                        connection.setConnectTimeout(2000);
                        File file1 = new File(FileManager.SharedFileManager().getImagefolderByPageID(AppConfig.GLOBAL_IMAGE, new File(url.getPath()).getName()));
                        if(!file1.exists())
                        {
                            file1.mkdirs();
                        }
                        File file = new File(FileManager.SharedFileManager().getImagePathByPageID(AppConfig.GLOBAL_IMAGE, new File(url.getPath()).getName()));
                        if(!file.exists() || language!=null) {
                            if (!file.exists() && language==null) {
                                connection.connect();
                                FileOutputStream fileOutputStream = new FileOutputStream(file.getPath() + ".part");
                                InputStream inputStream = connection.getInputStream();
                                byte[] buffer = new byte[1024];
                                int bufferLength = 0;

                                while ((bufferLength = inputStream.read(buffer)) > 0) {
                                    fileOutputStream.write(buffer, 0, bufferLength);
                                    downloadedSize += bufferLength / 1024;
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            message.setText(getString(R.string.isConnected)+"\n" + downloadedSize + "KB");
                                        }
                                    });
                                }
                                fileOutputStream.close();
                                new File(file.getPath() + ".part").renameTo(file);
                            }
                            else if (!file.exists() && language!=null)
                            {
                                connection.connect();
                                FileOutputStream fileOutputStream = new FileOutputStream(file.getPath() + ".part");
                                InputStream inputStream = connection.getInputStream();
                                byte[] buffer = new byte[1024];
                                int bufferLength = 0;

                                while ((bufferLength = inputStream.read(buffer)) > 0) {
                                    fileOutputStream.write(buffer, 0, bufferLength);
                                    downloadedSize += bufferLength / 1024;
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            message.setText(getString(R.string.isConnected)+"\n" + downloadedSize + "KB");
                                        }
                                    });
                                }
                                fileOutputStream.close();
                                new File(file.getPath() + ".part").renameTo(file);
                            }
                            else if (file.exists() && language!=null)
                            {
                                connection.connect();
                                FileOutputStream fileOutputStream = new FileOutputStream(file.getPath() + ".part");
                                InputStream inputStream = connection.getInputStream();
                                byte[] buffer = new byte[1024];
                                int bufferLength = 0;
                                while ((bufferLength = inputStream.read(buffer)) > 0) {
                                    fileOutputStream.write(buffer, 0, bufferLength);
                                    downloadedSize += bufferLength / 1024;
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            message.setText(getString(R.string.isConnected)+"\n" + downloadedSize + "KB");
                                        }
                                    });
                                }
                                fileOutputStream.close();
                                new File(file.getPath() + ".part").renameTo(file);
                            }
                        }

                    }catch (SocketTimeoutException e){
                    }catch (MalformedURLException e){
                    }catch (IOException e){
                    }
                }
            }
            // AdPage
            if(!PagesManager.SharedPagesManager().adfileDownload.equals(""))
            {
                // The ad file is used only when adfileDownload is non-empty. That field must not
                // be null, since equals is called on it. Its name comes from adfileName rather
                // than from the URL.
                Log.e("", ""+PagesManager.SharedPagesManager().adfileDownload);
                try {
                    URL url = new URL(PagesManager.SharedPagesManager().adfileDownload);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    // Same 2000 ms connect limit. A timeout here skips only the ad file.
                    connection.setConnectTimeout(2000);

                    File file1 = new File(FileManager.SharedFileManager().getImagefolderByPageID(AppConfig.GLOBAL_IMAGE, PagesManager.SharedPagesManager().adfileName));
                    if(!file1.exists())
                    {
                        file1.mkdirs();
                    }
                    File file = new File(FileManager.SharedFileManager().getImagePathByPageID(AppConfig.GLOBAL_IMAGE, PagesManager.SharedPagesManager().adfileName));
                    if(!file.exists() || language!=null) {
                        if (!file.exists() && language==null) {
                            connection.connect();
                            FileOutputStream fileOutputStream = new FileOutputStream(file.getPath() + ".part");
                            InputStream inputStream = connection.getInputStream();
                            byte[] buffer = new byte[1024];
                            int bufferLength = 0;

                            while ((bufferLength = inputStream.read(buffer)) > 0) {
                                fileOutputStream.write(buffer, 0, bufferLength);
                                downloadedSize += bufferLength / 1024;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        message.setText(getString(R.string.isConnected)+"\n" + downloadedSize + "KB");
                                    }
                                });
                            }
                            fileOutputStream.close();
                            new File(file.getPath() + ".part").renameTo(file);
                        }
                        else if (!file.exists() && language!=null)
                        {
                            connection.connect();
                            FileOutputStream fileOutputStream = new FileOutputStream(file.getPath() + ".part");
                            InputStream inputStream = connection.getInputStream();
                            byte[] buffer = new byte[1024];
                            int bufferLength = 0;

                            while ((bufferLength = inputStream.read(buffer)) > 0) {
                                fileOutputStream.write(buffer, 0, bufferLength);
                                downloadedSize += bufferLength / 1024;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        message.setText(getString(R.string.isConnected)+"\n" + downloadedSize + "KB");
                                    }
                                });
                            }
                            fileOutputStream.close();
                            new File(file.getPath() + ".part").renameTo(file);
                        }
                        else if (file.exists() && language!=null)
                        {
                            connection.connect();
                            FileOutputStream fileOutputStream = new FileOutputStream(file.getPath() + ".part");
                            InputStream inputStream = connection.getInputStream();
                            byte[] buffer = new byte[1024];
                            int bufferLength = 0;
                            while ((bufferLength = inputStream.read(buffer)) > 0) {
                                fileOutputStream.write(buffer, 0, bufferLength);
                                downloadedSize += bufferLength / 1024;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        message.setText(getString(R.string.isConnected)+"\n" + downloadedSize + "KB");
                                    }
                                });
                            }
                            fileOutputStream.close();
                            new File(file.getPath() + ".part").renameTo(file);
                        }
                    }

                }catch (SocketTimeoutException e){
                }catch (MalformedURLException e){
                }catch (IOException e){
                }
            }

            // Content images use three parallel lists. For index i, contentImagesDownload gives
            // the URL, contentImagesId the page folder and contentImagesName the file name. All
            // three must stay aligned, and the id and name lists must be at least as long as the
            // URL list.
            if(PagesManager.SharedPagesManager().contentImagesDownload!= null)
            {
                for(int i = 0 ; i < PagesManager.SharedPagesManager().contentImagesDownload.size();i++)
                {
                    Log.e("", ""+PagesManager.SharedPagesManager().contentImagesDownload.get(i));
                    try {
                        URL url = new URL(PagesManager.SharedPagesManager().contentImagesDownload.get(i));
                        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                        connection.setConnectTimeout(2000);
                        // Unlike the global images, these go to the page folder given by the
                        // matching id.
                        File file1 = new File(FileManager.SharedFileManager().getImagefolderByPageID(PagesManager.SharedPagesManager().contentImagesId.get(i), PagesManager.SharedPagesManager().contentImagesName.get(i)));
                        if(!file1.exists())
                        {
                            file1.mkdirs();
                        }
                        File file = new File(FileManager.SharedFileManager().getImagePathByPageID(PagesManager.SharedPagesManager().contentImagesId.get(i), PagesManager.SharedPagesManager().contentImagesName.get(i)));
                        if(!file.exists() || language!=null) {
                            if (!file.exists() && language==null) {
                                connection.connect();
                                FileOutputStream fileOutputStream = new FileOutputStream(file.getPath() + ".part");
                                InputStream inputStream = connection.getInputStream();
                                byte[] buffer = new byte[1024];
                                int bufferLength = 0;

                                while ((bufferLength = inputStream.read(buffer)) > 0) {
                                    fileOutputStream.write(buffer, 0, bufferLength);
                                    downloadedSize += bufferLength / 1024;
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            message.setText(getString(R.string.isConnected)+"\n" + downloadedSize + "KB");
                                        }
                                    });
                                }
                                fileOutputStream.close();
                                new File(file.getPath() + ".part").renameTo(file);
                            }
                            else if (!file.exists() && language!=null)
                            {
                                connection.connect();
                                FileOutputStream fileOutputStream = new FileOutputStream(file.getPath() + ".part");
                                InputStream inputStream = connection.getInputStream();
                                byte[] buffer = new byte[1024];
                                int bufferLength = 0;

                                while ((bufferLength = inputStream.read(buffer)) > 0) {
                                    fileOutputStream.write(buffer, 0, bufferLength);
                                    downloadedSize += bufferLength / 1024;
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            message.setText(getString(R.string.isConnected)+"\n" + downloadedSize + "KB");
                                        }
                                    });
                                }
                                fileOutputStream.close();
                                new File(file.getPath() + ".part").renameTo(file);
                            }
                            else if (file.exists() && language!=null)
                            {
                                connection.connect();
                                FileOutputStream fileOutputStream = new FileOutputStream(file.getPath() + ".part");
                                InputStream inputStream = connection.getInputStream();
                                byte[] buffer = new byte[1024];
                                int bufferLength = 0;
                                while ((bufferLength = inputStream.read(buffer)) > 0) {
                                    fileOutputStream.write(buffer, 0, bufferLength);
                                    downloadedSize += bufferLength / 1024;
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            message.setText(getString(R.string.isConnected)+"\n" + downloadedSize + "KB");
                                        }
                                    });
                                }
                                fileOutputStream.close();
                                new File(file.getPath() + ".part").renameTo(file);
                            }
                        }

                    }catch (SocketTimeoutException e){
                    }catch (MalformedURLException e){
                    }catch (IOException e){
                    }
                }
            }

            // Product images follow the same parallel-list scheme. isEmpty is called without a
            // null check, so productImagesDownload must not be null here.
            if(!PagesManager.SharedPagesManager().productImagesDownload.isEmpty())
            {
                for(int i = 0 ; i < PagesManager.SharedPagesManager().productImagesDownload.size();i++)
                {
                    Log.e("", ""+PagesManager.SharedPagesManager().productImagesDownload.get(i));
                    try {
                        URL url = new URL(PagesManager.SharedPagesManager().productImagesDownload.get(i));
                        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                        connection.setConnectTimeout(2000);
                        // For entry i, productImagesId and productImagesName give the folder and
                        // file name, so they must match productImagesDownload index for index.
                        File file1 = new File(FileManager.SharedFileManager().getImagefolderByPageID(PagesManager.SharedPagesManager().productImagesId.get(i), PagesManager.SharedPagesManager().productImagesName.get(i)));
                        if(!file1.exists())
                        {
                            file1.mkdirs();
                        }
                        File file = new File(FileManager.SharedFileManager().getImagePathByPageID(PagesManager.SharedPagesManager().productImagesId.get(i), PagesManager.SharedPagesManager().productImagesName.get(i)));
                        if(!file.exists() || language!=null) {
                            if (!file.exists() && language==null) {
                                connection.connect();
                                FileOutputStream fileOutputStream = new FileOutputStream(file.getPath() + ".part");
                                InputStream inputStream = connection.getInputStream();
                                byte[] buffer = new byte[1024];
                                int bufferLength = 0;
                                while ((bufferLength = inputStream.read(buffer)) > 0) {
                                    fileOutputStream.write(buffer, 0, bufferLength);
                                    downloadedSize += bufferLength / 1024;
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            message.setText(getString(R.string.isConnected)+"\n" + downloadedSize + "KB");
                                        }
                                    });
                                }
                                fileOutputStream.close();
                                new File(file.getPath() + ".part").renameTo(file);
                            }
                            else if (!file.exists() && language!=null)
                            {
                                connection.connect();
                                FileOutputStream fileOutputStream = new FileOutputStream(file.getPath() + ".part");
                                InputStream inputStream = connection.getInputStream();
                                byte[] buffer = new byte[1024];
                                int bufferLength = 0;
                                while ((bufferLength = inputStream.read(buffer)) > 0) {
                                    fileOutputStream.write(buffer, 0, bufferLength);
                                    downloadedSize += bufferLength / 1024;
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            message.setText(getString(R.string.isConnected)+"\n" + downloadedSize + "KB");
                                        }
                                    });
                                }
                                fileOutputStream.close();
                                new File(file.getPath() + ".part").renameTo(file);
                            }
                            else if (file.exists() && language!=null)
                            {
                                connection.connect();
                                FileOutputStream fileOutputStream = new FileOutputStream(file.getPath() + ".part");
                                InputStream inputStream = connection.getInputStream();
                                byte[] buffer = new byte[1024];
                                int bufferLength = 0;
                                while ((bufferLength = inputStream.read(buffer)) > 0) {
                                    fileOutputStream.write(buffer, 0, bufferLength);
                                    downloadedSize += bufferLength / 1024;
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            message.setText(getString(R.string.isConnected)+"\n" + downloadedSize + "KB");
                                        }
                                    });
                                }
                                fileOutputStream.close();
                                new File(file.getPath() + ".part").renameTo(file);
                            }
                        }

                    }catch (SocketTimeoutException e){
                    }catch (MalformedURLException e){
                    }catch (IOException e){
                    }
                }
            }

            // Icon images use the same parallel lists (URL, page id, name) and need
            // iconImagesDownload to be non-null.
            if(!PagesManager.SharedPagesManager().iconImagesDownload.isEmpty())
            {
                for(int i = 0 ; i < PagesManager.SharedPagesManager().iconImagesDownload.size();i++)
                {
                    Log.e("", ""+PagesManager.SharedPagesManager().iconImagesDownload.get(i));
                    try {
                        URL url = new URL(PagesManager.SharedPagesManager().iconImagesDownload.get(i));
                        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                        connection.setConnectTimeout(2000);
                        File file1 = new File(FileManager.SharedFileManager().getImagefolderByPageID(PagesManager.SharedPagesManager().iconImagesId.get(i), PagesManager.SharedPagesManager().iconImagesName.get(i)));
                        if(!file1.exists())
                        {
                            file1.mkdirs();
                        }
                        File file = new File(FileManager.SharedFileManager().getImagePathByPageID(PagesManager.SharedPagesManager().iconImagesId.get(i), PagesManager.SharedPagesManager().iconImagesName.get(i)));
                        if(!file.exists() || language!=null) {
                            if (!file.exists() && language==null) {
                                connection.connect();
                                FileOutputStream fileOutputStream = new FileOutputStream(file.getPath() + ".part");
                                InputStream inputStream = connection.getInputStream();
                                byte[] buffer = new byte[1024];
                                int bufferLength = 0;
                                while ((bufferLength = inputStream.read(buffer)) > 0) {
                                    fileOutputStream.write(buffer, 0, bufferLength);
                                    downloadedSize += bufferLength / 1024;
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            message.setText(getString(R.string.isConnected)+"\n" + downloadedSize + "KB");
                                        }
                                    });
                                }
                                fileOutputStream.close();
                                new File(file.getPath() + ".part").renameTo(file);
                            }
                            else if (!file.exists() && language!=null)
                            {
                                connection.connect();
                                FileOutputStream fileOutputStream = new FileOutputStream(file.getPath() + ".part");
                                InputStream inputStream = connection.getInputStream();
                                byte[] buffer = new byte[1024];
                                int bufferLength = 0;
                                while ((bufferLength = inputStream.read(buffer)) > 0) {
                                    fileOutputStream.write(buffer, 0, bufferLength);
                                    downloadedSize += bufferLength / 1024;
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            message.setText(getString(R.string.isConnected)+"\n" + downloadedSize + "KB");
                                        }
                                    });
                                }
                                fileOutputStream.close();
                                new File(file.getPath() + ".part").renameTo(file);
                            }
                            else if (file.exists() && language!=null)
                            {
                                connection.connect();
                                FileOutputStream fileOutputStream = new FileOutputStream(file.getPath() + ".part");
                                InputStream inputStream = connection.getInputStream();
                                byte[] buffer = new byte[1024];
                                int bufferLength = 0;
                                while ((bufferLength = inputStream.read(buffer)) > 0) {
                                    fileOutputStream.write(buffer, 0, bufferLength);
                                    downloadedSize += bufferLength / 1024;
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            message.setText(getString(R.string.isConnected)+"\n" + downloadedSize + "KB");
                                        }
                                    });
                                }
                                fileOutputStream.close();
                                new File(file.getPath() + ".part").renameTo(file);
                            }
                        }

                    }catch (SocketTimeoutException e){
                    }catch (MalformedURLException e){
                    }catch (IOException e){
                    }
                }
            }

            // Map images use the same scheme with mapImagesId and mapImagesName. mapImagesDownload
            // must be non-null because isEmpty is called on it directly.
            if(!PagesManager.SharedPagesManager().mapImagesDownload.isEmpty())
            {
                for(int i = 0 ; i < PagesManager.SharedPagesManager().mapImagesDownload.size();i++)
                {
                    try {
                        Log.e("", ""+PagesManager.SharedPagesManager().mapImagesDownload.get(i));
                        URL url = new URL(PagesManager.SharedPagesManager().mapImagesDownload.get(i));
                        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                        connection.setConnectTimeout(2000);
                        File file1 = new File(FileManager.SharedFileManager().getImagefolderByPageID(PagesManager.SharedPagesManager().mapImagesId.get(i), PagesManager.SharedPagesManager().mapImagesName.get(i)));
                        if(!file1.exists())
                        {
                            file1.mkdirs();
                        }
                        File file = new File(FileManager.SharedFileManager().getImagePathByPageID(PagesManager.SharedPagesManager().mapImagesId.get(i), PagesManager.SharedPagesManager().mapImagesName.get(i)));
                        if(!file.exists() || language!=null) {
                            if (!file.exists() && language==null) {
                                connection.connect();
                                FileOutputStream fileOutputStream = new FileOutputStream(file.getPath() + ".part");
                                InputStream inputStream = connection.getInputStream();
                                byte[] buffer = new byte[1024];
                                int bufferLength = 0;
                                while ((bufferLength = inputStream.read(buffer)) > 0) {
                                    fileOutputStream.write(buffer, 0, bufferLength);
                                    downloadedSize += bufferLength / 1024;
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            message.setText(getString(R.string.isConnected)+"\n" + downloadedSize + "KB");
                                        }
                                    });
                                }
                                fileOutputStream.close();
                                new File(file.getPath() + ".part").renameTo(file);
                            }
                            else if (!file.exists() && language!=null)
                            {
                                connection.connect();
                                FileOutputStream fileOutputStream = new FileOutputStream(file.getPath() + ".part");
                                InputStream inputStream = connection.getInputStream();
                                byte[] buffer = new byte[1024];
                                int bufferLength = 0;
                                while ((bufferLength = inputStream.read(buffer)) > 0) {
                                    fileOutputStream.write(buffer, 0, bufferLength);
                                    downloadedSize += bufferLength / 1024;
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            message.setText(getString(R.string.isConnected)+"\n" + downloadedSize + "KB");
                                        }
                                    });
                                }
                                fileOutputStream.close();
                                new File(file.getPath() + ".part").renameTo(file);
                            }
                            else if (file.exists() && language!=null)
                            {
                                connection.connect();
                                FileOutputStream fileOutputStream = new FileOutputStream(file.getPath() + ".part");
                                InputStream inputStream = connection.getInputStream();
                                byte[] buffer = new byte[1024];
                                int bufferLength = 0;
                                while ((bufferLength = inputStream.read(buffer)) > 0) {
                                    fileOutputStream.write(buffer, 0, bufferLength);
                                    downloadedSize += bufferLength / 1024;
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            message.setText(getString(R.string.isConnected)+"\n" + downloadedSize + "KB");
                                        }
                                    });
                                }
                                fileOutputStream.close();
                                new File(file.getPath() + ".part").renameTo(file);
                            }
                        }

                    }catch (SocketTimeoutException e){
                    }catch (MalformedURLException e){
                    }catch (IOException e){
                    }
                }
            }
            // Runs only after every image has been tried, on the same thread.
            createpage();

        }
        // Fetches plistlink again, this time into appconfig.plist through a .part file, with no
        // separate status check. For a status of 400 or above, getInputStream throws, so nothing
        // reaches the final name. Failures are swallowed, and updateCreatePages is called after
        // the try, so loading continues either way.
        public void createpage()
        {
            try {
                // download the plist again as the active configuration
                URL url = new URL(plistlink);
                HttpURLConnection connectionPage = (HttpURLConnection) url.openConnection();
                // Same 2000 ms connect limit as the other downloads. An empty plistlink ends this
                // step in the MalformedURLException catch.
                connectionPage.setConnectTimeout(2000);
                connectionPage.connect();

                File file = new File(FileManager.SharedFileManager().getTARGET_BASE_PATH() + "/Resource/appconfig.plist");
                FileOutputStream fileOutputStream = new FileOutputStream(file.getPath() + ".part");
                InputStream inputStream = connectionPage.getInputStream();
                byte[] buffer = new byte[1024];

                int bufferLength = 0;

                while ((bufferLength = inputStream.read(buffer)) > 0) {
                    fileOutputStream.write(buffer, 0, bufferLength);
                    // Adds to the same running kilobyte total, so the status line continues from
                    // the image downloads rather than restarting.
                    downloadedSize += bufferLength/1024;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            message.setText(getString(R.string.isConnected)+"\n"+downloadedSize+"KB");
                        }
                    });
                }
                fileOutputStream.close();
                // Only the completed download gets the appconfig.plist name.
                new File(file.getPath() + ".part").renameTo(file);
            }catch (SocketTimeoutException e){
            }catch (MalformedURLException e){
            }catch (IOException e){
            }

            // Outside the try, so the progress count and the switch to MainViewController follow
            // whether or not the download worked.
            updateCreatePages();
        }
    };

    @Override
    protected void onDestroy() {
        // Must pair with registerReceiver in onCreate. Unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        unregisterReceiver(mHandleMessageReceiver);
        super.onDestroy();
    }

    /**
     * Checks whether the reference is not {@code null}, and throws a
     * {@link NullPointerException} if it is.
     */
    private void checkNotNull(Object reference, String name) {
        // Throws with the error_config string, formatted with the given name as its argument, for
        // example "SERVER_URL".
        if (reference == null) {
            throw new NullPointerException(
                    getString(R.string.error_config, name));
        }
    }

    /**
     * Receiving push messages
     */
    private final BroadcastReceiver mHandleMessageReceiver =
            new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Expects the broadcast's extras to carry a "message" string. The text is only
                    // logged, and the screen does not change.
                    String newMessage = intent.getExtras().getString("message");

                    Log.e("", newMessage + "\n");
                }
            };

    /**
     * Registration task started in onCreate when the server does not yet know the ID. It is null
     * before that and after onPostExecute.
     */
    AsyncTask<Void, Void, Void> mRegisterTask;
    @Override
    public void onBackPressed() {

        // Two presses within 3000 ms leave the screen. Example: a press at 10,000 ms shows the
        // toast and stores 10,000. A press at 12,000 finds 10,000 < 9,000 false and exits, while a
        // press at 14,000 instead finds 10,000 < 11,000 true and shows the toast again.
        if (lastBackPressTime < System.currentTimeMillis() - 3000) {
            toast = Toast.makeText(this, getString(R.string.backpress), Toast.LENGTH_SHORT);
            toast.show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            if (toast != null) {
                // Cancelling hides the reminder at once instead of leaving it over the screen that
                // follows.
                toast.cancel();
            }
            // Default handling finishes the activity.
            super.onBackPressed();
        }
    }
}

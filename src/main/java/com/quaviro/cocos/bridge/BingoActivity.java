/*
 * Hosts the Cocos game inside the SDK activity and bridges native services to the game's script
 * layer through static methods that the game calls and CocosBridgeAPI callbacks that answer it.
 * onCreate stores the live activity in the static instance field and overlays a launching view,
 * which hot-update progress and version callbacks then redraw until hideLaunchingView fades it
 * out. The static entry points post work to the UI thread through runOnUiThreadSafe, which logs
 * any exception instead of letting it escape. Picture picking runs as a gallery intent, then
 * onActivityResult, then Luban compression, then a JSON callback. File upload streams a local file
 * by HTTP PUT on a shared thread pool and reports a numeric result code.
 */
package com.quaviro.cocos.bridge;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.quaviro.androidlibs.PlatformUtils;
import com.quaviro.androidlibs.ResUtil;
import com.quaviro.androidlibs.life.ActivityLifeManager;
import com.quaviro.sdk.common.module.unit.FileSize;
import com.quaviro.sdklibs.utils.PluginHelper;
import com.quaviro.top.zibin.luban.CompressionPredicate;
import com.quaviro.top.zibin.luban.Luban;
import com.quaviro.top.zibin.luban.OnCompressListener;
import com.quaviro.top.zibin.luban.OnRenameListener;
import com.quaviro.union.UnionSdkAppActivity;
import com.union.sdk.UnionSDK;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * The static entry points below reach the activity only through instance, so they do nothing until
 * onCreate has run.
 */
public class BingoActivity extends UnionSdkAppActivity {

    /**
     * Set in onCreate and never cleared, so it keeps pointing at the last activity that was
     * created.
     */
    public static BingoActivity instance;

    /**
     * Logs appear under the simple name of Cocos2dxActivity, not under this class's name.
     */
    private static final String TAG = Cocos2dxActivity.class.getSimpleName();
    private static String cachePath;
    protected View mLaunchingView;

    /**
     * Values of ProgressInfo.status that onLoadingProgress switches on to choose the wording and
     * which widgets are visible.
     */
    public static final int DOWNLOAD = 0x0;
    public static final int UNCOMPRESS = 0x1;
    public static final int LOAD_RESOURCES = 0x2;
  /**
   * Request code that onRequestPermissionsResult matches to recognise the answer to
   * requestPermissions.
   */
  private final int PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE =  10005;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Assigned before super.onCreate, so static callbacks fired during the parent's setup
        // already find a non-null instance.
        instance = this;
        super.onCreate(savedInstanceState);

        // 初始化 PluginHelper
        PluginHelper.initWithMainActivity(this);

        // Hands the activity to the bridge before any bridge call below, such as
        // fullPathForFilename and showLuanchView, is made.
        CocosBridgeAPI.initContent(this);
        System.out.println("------------------BingoActivity onCreate -------------------");
        // On Android P and later the window may draw into the display cutout area on the short
        // edges, so the launching view covers the whole screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);

        }

        // 获取系统服务用于加载视图
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        // 加载启动视图布局
        mLaunchingView = inflater.inflate(R.layout.launching_view, null);
        // The loading icon spins with a linear interpolator, so its rotation speed stays constant
        // instead of easing in and out.
        ImageView loadingIcon = mLaunchingView.findViewById(R.id.loading_icon);
        // 加载旋转动画
        Animation rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_anim);

// 设置动画插值器
        LinearInterpolator animationInterpolator = new LinearInterpolator();
        rotateAnimation.setInterpolator(animationInterpolator);

        loadingIcon.startAnimation(rotateAnimation);

       // The background image is optional: if the resolved file is missing, or decodeFile returns
       // null, the layout's own background stays.
       String loadingBgPath = CocosBridgeAPI.fullPathForFilename("/assets/loadingbg/loading_bg.jpg");
       if( new File( loadingBgPath).exists() ){
           Bitmap bitmap = BitmapFactory.decodeFile(loadingBgPath);
           // 获取要设置背景图片的 ImageView
           ImageView imageView = mLaunchingView.findViewById(R.id.loading_bg);
           // 确保 Bitmap 和 ImageView 都不为 null
           if (bitmap != null && imageView != null) {
               // 设置背景图片
               imageView.setImageBitmap(bitmap);
           }
       }else{
           Log.d(TAG, "fullPathForFilename 背景文件不存在");
       }

        // The progress panel stays hidden until the first onLoadingProgress call makes it visible.
        RelativeLayout frameLayout = mLaunchingView.findViewById(R.id.loadingUpdate);
        frameLayout.setVisibility(View.GONE);

        // The fix button is looked up by resource name through ResUtil rather than by R.id;
        // clicking it passes the bridge's current rollbackCallbackId to showRollbackCallback.
        Button button = mLaunchingView.findViewById(ResUtil.getId(this, "btn_fix"));
        button.setVisibility( View.VISIBLE);
        button.setOnClickListener(view -> {
            CocosBridgeAPI.showRollbackCallback(CocosBridgeAPI.rollbackCallbackId);
        });
        // 设置启动视图
        setLaunchingView(mLaunchingView);

        // addContentView layers the launching view above the content already attached by the
        // parent activity, and MATCH_PARENT makes it cover the full window.
        if (mLaunchingView != null) {
            addContentView(mLaunchingView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        CocosBridgeAPI.showLuanchView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        //获取app被拉起或者从后台切换到前台时的intent
        String scheme = intent.getAction();
        // Only MAIN or VIEW intents that carry a data URI notify the game; the callback gets no
        // arguments, so the intent's data is not passed along here.
        if (Intent.ACTION_MAIN.equals(scheme) || Intent.ACTION_VIEW.equals(scheme)) {
            // 如果intent包含了参数（通过schemes跳转链接可以在应用程序内部获得更多的数据），可以调用这个方法来获取相应的参数
            if (intent.getData() != null) {
                CocosBridgeAPI.onSchemeCallback();
            }
        }
    }

    // GameHotUpdate  回调
    public static void onCheckUpdateCallback() {
        Log.e(TAG, "检查更新完成");
    }

    public static void onFileListDownloadCompleteCallback() {
        Log.e(TAG, "资源列表下载完成");

    }

    /**
     * Called from the game thread; the work is posted to the UI thread because onLoadingComplete
     * may touch views.
     */
    public static void onLoadingCompleteCallback(){
        if(instance == null ){
            return;
        }
        instance.runOnUiThreadSafe(new Runnable() {
            @Override
            public void run() {
                instance.onLoadingComplete();
            }
        });
    }
    //执行事件上报
    public static void onLogEvent(String eventName ){UnionSDK.getInstance().logEvent( BingoActivity.getContext() ,eventName  ) ; }

    //onLoadingProgressCallback
    public static void onLoadingProgressCallback(String data) {
        if(instance == null ){
            return;
        }
        instance.runOnUiThreadSafe(new Runnable() {
            @Override
            public void run() {
                instance.onLoadingProgress(data);
            }
        });
    }

    public static void onSetVersionCallback(String data) {
        if(instance == null ){
            return;
        }
        instance.runOnUiThreadSafe(new Runnable() {
            @Override
            public void run() {
                instance.onSetVersion(data);
            }
        });
    }

    /**
     * Target type for the JSON given to onSetVersion; the field names, spelling included, have to
     * match the JSON keys for PluginHelper.toJavaObject to fill them.
     */
    static public class CacheInfo {
        public String localResVsersion;
        public String updateResVsersion;
        public String app_version;
        public String file_md5;
        public String res_version;

    }
    /**
     * Target type for the JSON given to onLoadingProgress; progress and total are both in bytes
     * during download and are counts during unzipping.
     */
    static public class ProgressInfo {
        public double remainTime ;
        public String fileName;
        public double progress;
        public int status;
        public String downSpeed ;
        public double total ;

    }

    /**
     * Parses the version JSON and shows it as "App:v<app_version> Res:v<localResVsersion>"; a
     * missing key shows as "null" through string concatenation.
     */
    protected void onSetVersion(String data) {
        runOnUiThreadSafe(new Runnable() {
            @Override
            public void run() {
                try {
                    CacheInfo entry = PluginHelper.toJavaObject(data, CacheInfo.class);
                    if (entry == null ){
                        Log.e(TAG, "onSetVersion entry is null ");
                        return;
                    }
                    TextView versionTextView = mLaunchingView.findViewById(R.id.tv_version);
                    versionTextView.setText( "App:v"+entry.app_version+" Res:v"+entry.localResVsersion); // 设置文本

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }
    /**
     * Wraps a task so that any exception is logged rather than thrown on the UI thread; in
     * debuggable builds an error dialog also shows the message.
     */
    public void runOnUiThreadSafe( Runnable func  ) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    func.run();
                } catch (Exception e) {
                    Log.e(TAG, "runOnUiThread: ", e);

                    // FLAG_DEBUGGABLE is taken from the application's manifest flags, so release
                    // builds only log the exception.
                    int flags = Cocos2dxActivity.getContext().getApplicationInfo().flags;
                    if ((flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                        AlertDialog dialog = new AlertDialog.Builder(Cocos2dxActivity.getContext())
                            .setTitle("Error")
                            .setMessage(e.getMessage() + "\n" + Log.getStackTraceString(e))
                            .show();
                    }
                }
            }
        });
    }


    protected void setLaunchingView(View view) {
        this.mLaunchingView = view;
    }

    /**
     * Hook for subclasses; the base version only logs.
     */
    protected void onLoadingComplete() {
        Log.e(TAG, "下载完成");

    }


    @Override
    public void onBackPressed() {
        // Back never falls through to super, so it always asks before leaving; the dialog uses the
        // Cocos helper's current activity as its context.
        runOnUiThreadSafe(new Runnable() {
            @Override
            public void run() {
                AlertDialog dialog = new AlertDialog.Builder(Cocos2dxHelper.getActivity(), android.R.style.Theme_Material_Light_Dialog_Alert)
                    .setTitle(R.string.exit_dialog_title)
                    .setMessage(R.string.exit_dialog_message)
                    .setPositiveButton(R.string.exit_dialog_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Confirming posts exitApp as a separate UI task through
                            // runOnUiThreadSafe, so an exception while exiting is logged.
                            runOnUiThreadSafe(new Runnable() {
                                @Override
                                public void run() {

                                    PlatformUtils platformUtils =  PlatformUtils.getInstance();
                                    platformUtils.exitApp();

                                }
                            });
                        }
                    })
                    .setNegativeButton(R.string.exit_dialog_cancel, new DialogInterface.OnClickListener() {
                        // Empty handler: the dialog dismisses itself when the button is pressed,
                        // which is all that cancel needs to do.
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    })
                    .create();

                // The fullscreen flag is set on the dialog window before show(), so the dialog
                // does not bring back the status bar over the game.
                Window window = Objects.requireNonNull(dialog.getWindow());
                window.setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
                );
                dialog.show();
            }
        });
    }

    /**
     * Fades the launching view to alpha 0 over 250 ms, then hides it and clears the field once a
     * delay of the same length has passed.
     */
    public void hideLaunchingView() {
        if ( null != mLaunchingView ) {

            instance.runOnUiThreadSafe(new Runnable() {
                @Override
                public void run() {


                    // 使用属性动画实现淡出效果
                    mLaunchingView.animate().alpha(0.0f).setDuration(250).start();
                    // 使用 Handler 延迟执行，等待动画完成后再隐藏或移除视图
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                           // This check skips the second run when hideLaunchingView is called
                           // twice before the delay ends. After the field is cleared, onSetVersion
                           // and onLoadingProgress throw inside their try blocks and only print
                           // the stack trace.
                           if(mLaunchingView != null){
                               mLaunchingView.clearAnimation() ;
                               mLaunchingView.setVisibility(View.GONE); // 设置视图不可见
                               mLaunchingView = null;

                           }

                        }
                    }, 250); // 延迟时间与动画持续时间相同


                }
            });
        }
    }

    /**
     * Target type for the JSON given to choosePicture; only a successful parse is required before
     * the picker opens.
     */
    static public class ChooseInfo {
        public Integer count ;
        public String sizeType ;

    }


    //格式化时间
    protected String formatTime(long totalSeconds) {
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;

        String time = "";
        if (hours > 0 ) {
            time = hours + "小时";
        }

        if (minutes > 0 ) {
            time += minutes + "分钟";
        }

        if (seconds > 0 ) {
             time += seconds + "秒";
        }

        return  time;
    }

    /**
     * Parses the progress JSON and redraws the panel: it hides the launch spinner view and the
     * "checking" text, then shows the bar, the percentage, and status-specific text.
     */
    protected void onLoadingProgress(String data) {
        runOnUiThreadSafe(new Runnable() {
            @Override
            public void run() {
                try {
                    CocosBridgeAPI.hideLuanchView();

                    ProgressInfo entry = PluginHelper.toJavaObject(data, ProgressInfo.class);
                    if (entry == null ){
                        Log.e(TAG, "onLoadingProgress entry is null ");
                        return;
                    }
                    
                    double  total_value= entry.total;
                    // The percentage is progress over total, scaled to 100 and truncated, so 512
                    // of 2048 gives 25. If total is 0, the double division does not throw, and the
                    // int cast yields Integer.MAX_VALUE for positive progress and 0 when progress
                    // is also 0.
                    int progress = (int) (entry.progress * 100.0 / total_value);

                    TextView tv =  mLaunchingView.findViewById( R.id.check_update);
                    tv.setVisibility(View.GONE);
                    ImageView loading_icon =   mLaunchingView.findViewById( R.id.loading_icon);
                    loading_icon.setVisibility(View.GONE);
                    loading_icon.animate().alpha(0.0f).setDuration(50).start();

                    RelativeLayout loadUpdate =  mLaunchingView.findViewById( R.id.loadingUpdate);
                    loadUpdate.setVisibility(View.VISIBLE);

                    ProgressBar pb =  mLaunchingView.findViewById( R.id.progressBar);
                    pb.setVisibility(View.VISIBLE);
                    pb.setMax(100);
                    pb.setProgress(progress);

                    TextView tv_p =  mLaunchingView.findViewById( R.id.tv_progress);
                    tv_p.setVisibility(View.VISIBLE);
                    tv_p.setText( progress +"%");

                    TextView progress_brief =  mLaunchingView.findViewById( R.id.progress_brief);
                    progress_brief.setVisibility(View.VISIBLE);

                    int status =  entry.status;
                    String downSpeed = entry.downSpeed;
                    double remainTime = entry.remainTime;
                    String fileName = entry.fileName;
                    TextView progress_details =  mLaunchingView.findViewById( R.id.progress_details);
                    progress_details.setVisibility(View.VISIBLE);
                    String strDetails = "";
                    // Formatted on instance rather than on this; both refer to the same activity
                    // once onCreate has run.
                    String strRemainTime = instance.formatTime((long)remainTime);
                    String strTotal = FileSize.formatBytes( ( long)total_value ) ;
                    String strProgress =FileSize.formatBytes( ( long) entry.progress ) ;

                    Button btnFix = mLaunchingView.findViewById(R.id.btn_fix);

                    // A status outside the three constants leaves the details text empty and
                    // leaves the fix button as it was.
                    switch (status) {
                        case DOWNLOAD://下载
                            btnFix.setVisibility( View.GONE);
                            progress_brief.setText(Cocos2dxActivity.getContext().getString(com.quaviro.androidlibs.R.string.hot_update_txt3));
                            strDetails = Cocos2dxActivity.getContext().getString(com.quaviro.androidlibs.R.string.hot_update_txt8) + strTotal +","+
                                Cocos2dxActivity.getContext().getString(com.quaviro.androidlibs.R.string.hot_update_txt9) +downSpeed+"/s("+fileName+")," +
                                Cocos2dxActivity.getContext().getString(com.quaviro.androidlibs.R.string.hot_update_txt10) +strRemainTime;

                            break;
                        case UNCOMPRESS://解压
                            btnFix.setVisibility( View.GONE);
                            progress_brief.setText(Cocos2dxActivity.getContext().getString(com.quaviro.androidlibs.R.string.hot_update_txt4));

                             // Unzip text shows the raw counts, truncated to long, as "done/total"
                             // rather than as byte sizes.
                             strDetails = Cocos2dxActivity.getContext().getString(com.quaviro.androidlibs.R.string.hot_update_txt11) +(long) entry.progress+ "/"+ (long)entry.total +
                                 "("+Cocos2dxActivity.getContext().getString(com.quaviro.androidlibs.R.string.hot_update_txt12) +")";
                            break;
                        case LOAD_RESOURCES://加载ui动画等 时候的 背景图
                            // Only the resource-loading phase shows the fix button again and fades
                            // the spinner back in.
                            btnFix.setVisibility( View.VISIBLE);
                            progress_brief.setText(Cocos2dxActivity.getContext().getString(com.quaviro.androidlibs.R.string.hot_update_txt5));
                             strDetails = Cocos2dxActivity.getContext().getString(com.quaviro.androidlibs.R.string.hot_update_txt7); ;
                            loading_icon.setVisibility(View.VISIBLE);
                            loading_icon.animate().alpha(1.0f).setDuration(50).start();
                            break;


                    }

                    progress_details.setText(strDetails);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 选择图片
    private static final int SELECT_PICTURE = 10001;

    /**
     * Opens the system image picker; the picked file comes back through onActivityResult. A null
     * parse returns without calling the game back.
     */
    public static void choosePicture(String data) {
        if(instance == null ){
            return;
        }
        instance.runOnUiThreadSafe(new Runnable() {
            @Override
            public void run() {

                ChooseInfo entry = PluginHelper.toJavaObject(data, ChooseInfo.class);
                if (entry == null ){
                    Log.e(TAG, "choosePicture entry is null ");
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                instance.startActivityForResult(intent, SELECT_PICTURE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result that is not a successful pick with data, including results for other
        // request codes, reports code -1 to the game.
        if (requestCode == SELECT_PICTURE && resultCode == RESULT_OK   && data != null ) {

            String sourcePath = "";
            // The content URI is turned into a filesystem path, which the compressor needs as a
            // File.
            sourcePath = FilePathHelper.getAbsPathFromUri(this, data.getData());
            Log.i(TAG, "选择的图片：" + sourcePath);

            File srcFile = new File(sourcePath);
            compressWithLs(srcFile);
            //返回 压缩文件

        } else {
            CocosBridgeAPI.onChoosePictureCallback(-1, "图片选择失败！","")  ;
        }
        // Logged for every result, whichever branch ran above.
        Log.i(TAG, "onActivityResult requestCode：" + Integer.toString(requestCode) + " resultCode:" + Integer.toString(resultCode));
    }

  /**
   * Asks for storage write permission only when it is not already granted; the answer arrives in
   * onRequestPermissionsResult.
   */
  public void requestPermissions() {
    if( ContextCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
        ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
      }
  }
  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    ActivityLifeManager.getInstance().getActivityEventHander().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
       if (requestCode == PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE) {
         // An empty grantResults array, which happens when the request is interrupted, is treated
         // as a refusal.
         if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          // 用户同意权限，执行相应操作
           Log.e(TAG, "choosePicture  用户同意权限，执行相应操作 ");

         } else {
           Log.e(TAG, "choosePicture  用户拒绝权限请求");
          // 用户拒绝权限，可以显示一个消息提示用户权限的必要性
         }


      if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
           Log.e(TAG, "choosePicture  用户同意权限，执行相应操作 ");
      } else {
          Log.e(TAG, "choosePicture  用户拒绝权限请求");
      }

       }
  }
  /**
   * Serialized to JSON as the payload of a successful picture callback; it always holds exactly
   * one entry here.
   */
  public static class chooseFiles {
    public ArrayList<fileInfo> files=new ArrayList<>();
  }

  public static class fileInfo {
      public long size ;
      public String filePath ;
    }

    /**
     * Compresses the picked image next to its source and reports the result through
     * onChoosePictureCallback: 0 with a JSON file list on success, -2002 on a compression error,
     * -2003 if MD5 is unavailable, and -2001 if the setup throws, for example when the file has no
     * parent directory.
     */
    private void compressWithLs(File file) {
        try {

            Luban.with(this)
                .load(file)
                .ignoreBy(100)
                .setTargetDir(file.getParentFile().getAbsolutePath())
                .filter(new CompressionPredicate() {
                  @Override
                  public boolean apply(String path) {
                    // GIFs and empty paths fail the filter, so the compressor does not compress
                    // them.
                    return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                  }
                })
                .setRenameListener(new OnRenameListener() {
                  @Override
                  public String rename(String filePath) {
                    // The output name is the MD5 of the source path written in base 32 plus
                    // ".jpg", so picking the same path again produces the same name and replaces
                    // the earlier output.
                    try {
                      MessageDigest md = MessageDigest.getInstance("MD5");
                      md.update(filePath.getBytes());
                      return new BigInteger(1, md.digest()).toString(32)+".jpg";
                    } catch (NoSuchAlgorithmException e) {
                      CocosBridgeAPI.onChoosePictureCallback(-2003, e.getMessage(),"")  ;
                      e.printStackTrace();
                    }
                    // Reached only after the MD5 failure has already been reported with -2003.
                    return "";
                  }
                })
                .setCompressListener(new OnCompressListener() {

                  @Override
                  public void onStart() {
                  }

                  @Override
                  public void onSuccess(File file) {
                    String f= file.getAbsolutePath();
                      // The success JSON holds one entry with the compressed file's absolute path
                      // and its size in bytes.
                      chooseFiles items = new  chooseFiles();
                      fileInfo info = new fileInfo();
                      info.size = file.length();
                      info.filePath = f;

                      items.files.add( info) ;
                      String jsonString = PluginHelper.toJSONString(items);
                    Log.i(TAG, "onActivityResult select picture：" + jsonString);
                    CocosBridgeAPI.onChoosePictureCallback(0, "",jsonString)  ;
                  }
                  @Override
                  public void onError(Throwable e) {
                    e.printStackTrace();
                   CocosBridgeAPI.onChoosePictureCallback(-2002, e.getMessage(),"")  ;
                  }
                }).launch();

        } catch (Exception e) {
            CocosBridgeAPI.onChoosePictureCallback(-2001, "","")  ;
            e.printStackTrace();
        }
    }

    //路径
    private String getPath() {
        // The same path is returned whether mkdirs created the folders or they already existed, in
        // which case mkdirs returns false.
        String path = Environment.getExternalStorageDirectory() + "/Luban/image/";
        File file = new File(path);
        if (file.mkdirs()) {
            return path;
        }
        return path;
    }
    //image[0] =  输入图片宽度；image[1] =  输入图片高度
    private int[] computeSize(File srcImg) {
        int[] size = new int[2];
        int width ;
        int height ;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inSampleSize = 1;

        BitmapFactory.decodeFile(srcImg.getAbsolutePath(), options);

        width = options.outWidth;
        height = options.outHeight;
        size[0] = width;
        size[1] = height;
        return  size;
    }

  /*
  * upload  上传文件
  * */
  private static final int BUFFER_SIZE = 4096;
  //ExecutorService
  static private final ExecutorService executor = Executors.newFixedThreadPool(5);
  private static String generateRequestId() {
    // 生成标准的UUID字符串
    String uuidString = UUID.randomUUID().toString();
    Log.e(TAG, "uploadFile reqID: "+uuidString);
    return uuidString;
  }

  public static class   UploadInfo {
    public String filePath ;
    public String cosHost;
    public String cosKey ;
    public String authorization ;
    public String securityToken ;

  }

  public static void uploadFile(String  data) {
    // 在新线程中执行网络请求
    executor.execute(() -> {
      // 上传信息中含有授权凭据，不写入日志
      Log.i(TAG, "uploadFile info received");
      UploadInfo entry = PluginHelper.toJavaObject(data, UploadInfo.class);
      // A parse failure and an empty filePath are both rejected before any network work starts.
      if (entry == null || TextUtils.isEmpty(entry.filePath)){
        Log.e(TAG, "uploadFile entry is null ");
        CocosBridgeAPI.onUploadFileCallback(-1001, "","")  ;
        return;
      }
      // 上传
      File file = new File(entry.filePath);
      String cosHost = entry.cosHost;
      String cosKey = entry.cosKey;
      String authorization = entry.authorization;
      String securityToken = entry.securityToken;

      URL url = null;
      try {
        // cosHost and cosKey are inserted without escaping, so a key containing characters that
        // are not valid in a URL path can fail here with -1.
        String specUrl = String.format("https://%s/%s",cosHost,cosKey);
        Log.i(TAG, "specUrl : "+specUrl);
        url = new URL(specUrl);
      } catch (MalformedURLException e) {
        CocosBridgeAPI.onUploadFileCallback(-1, e.getMessage(),"")  ;
        e.printStackTrace();
        return ;
      }
      HttpURLConnection httpCon =null;
      try {
        httpCon = (HttpURLConnection) url.openConnection();
        httpCon.setRequestMethod("PUT");
        httpCon.setDoOutput(true);
        // The connect timeout is 30 s and the read timeout is 10 s; the read timeout also covers
        // the wait for the response after the body is sent.
        httpCon.setConnectTimeout(30000);
        httpCon.setReadTimeout(10000);
        httpCon.setRequestProperty("Content-Type", "application/octet-stream");
        // The declared length is taken from file.length() before streaming starts, so the file
        // must not change while it is being sent.
        httpCon.setRequestProperty("Content-Length", String.valueOf(file.length()));
        httpCon.setRequestProperty("Authorization", authorization);
        httpCon.setRequestProperty("x-cos-security-token", securityToken );
        // Authorization and the security token are passed through exactly as received; the Host
        // header repeats cosHost.
        httpCon.setRequestProperty("Host", cosHost );

        OutputStream outputStream = httpCon.getOutputStream();
        Log.e(TAG,"uploadFile test file.length size: " + String.valueOf(file.length()) );
        // 使用FileInputStream按缓冲区分块上传
        FileInputStream inputStream = new FileInputStream(file);
        byte[] buffer = new byte[BUFFER_SIZE];
        int bytesRead;
        long totalBytesRead = 0;
        // Copies the file in chunks of at most 4096 bytes, so the whole file is never held in
        // memory.
        try {
          while ((bytesRead = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, bytesRead);
            totalBytesRead += bytesRead;
          }
        } finally {
          inputStream.close();
        }
        Log.e(TAG,"uploadFile test totalBytesRead size:"+totalBytesRead);

        Log.e(TAG,"uploadFile test 8");
        outputStream.flush();
        Log.e(TAG,"uploadFile test 9");
        outputStream.close();
        Log.e(TAG,"uploadFile test 10");
        // 获取服务器响应
        int responseCode = httpCon.getResponseCode();
        String errorMessage = httpCon.getResponseMessage();
        // Only status 200 counts as success, and only then is the local file deleted; any other
        // status, including other 2xx codes, is passed to the game as the result code.
        if( responseCode == HttpURLConnection.HTTP_OK ){
          if(file.exists()){
            file.delete();
          }
          CocosBridgeAPI.onUploadFileCallback(0,errorMessage,"")  ;

        }else {
          Log.e(TAG,"uploadFile HTTP responseCode:" + responseCode + " errorMessage:"+errorMessage );
          CocosBridgeAPI.onUploadFileCallback(responseCode,errorMessage,"")  ;
        }

      } catch (IOException e) {
        e.printStackTrace();
        Log.e(TAG, "uploadFile Error sending PUT request: " + e.getMessage());
        CocosBridgeAPI.onUploadFileCallback(-1,e.getMessage(),"")  ;
      } finally {
        // Runs on every path after the connection was opened, so the connection is released
        // whether the upload succeeded or failed.
        if (httpCon != null) {
          httpCon.disconnect();
        }
      }

    });
  }

}

package com.jalnovex.mercury.act;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.VpnService;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.ironsource.mediationsdk.IronSource;
import com.jalnovex.mercury.R;
import com.jalnovex.mercury.dialog.LoadingDialog;
import com.jalnovex.mercury.service.MService;
import com.jalnovex.mercury.utils.DbUtils;
import com.safedk.android.utils.Logger;

public class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    Context context;
    LoadingDialog loadingDialog;
    boolean isDestory;
    boolean isFinish;

    public static final int REQUEST_VPN = 1;
    final Handler handler = new Handler();

    public final void showLoading() {
        closeLoading();
        try {
            loadingDialog = new LoadingDialog(context);
            loadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void closeLoading() {
        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        IronSource.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        IronSource.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        registerReceiver(broadcastReceiver, new IntentFilter("dnBuX2Nvbm5lY3RlZF9hY3Rpb24="));
    }

    MService service;
    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            service = ((MService.ServiceBinder) binder).getService();
            onConnect();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
            onDisConnect();
        }
    };

    public void bindVPNService() {
        try {
            bindService(new Intent(this, MService.class), serviceConnection, BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void unBindVPNService() {
        try {
            unbindService(serviceConnection);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopVPN() {
        try {
            MService.stop(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startVPN(boolean isFinish) {
        this.isFinish = isFinish;
        if (TextUtils.isEmpty(DbUtils.getConfig().getProfile())) {
            return;
        }
        try {
            Intent intent = VpnService.prepare(this);
            if (intent != null) {
                safedkStartActivityForResult(this, intent, REQUEST_VPN);
            } else {
                onActivityResult(REQUEST_VPN, Activity.RESULT_OK, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startVPN() {
        startVPN(false);
    }

    public boolean isVPNRunning() {
        return service != null && service.isRunning();
    }

    @Override
    protected void onStart() {
        super.onStart();
        View previous = findViewById(R.id.ic_previous);
        if (previous != null) {
            previous.setOnClickListener(v -> finish());
        }
    }

    @Override
    public void onClick(View v) {

    }

    void onConnect() {

    }

    void onDisConnect() {

    }

    void vpnConnected() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isDestory = true;
        unregisterReceiver(broadcastReceiver);
        closeLoading();
    }

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            vpnConnected();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            closeLoading();
            return;
        }
        if (requestCode == REQUEST_VPN) {
            MService.start(this);
        }
        if (isFinish) {
            handler.postDelayed(this::finish, 1000);
        }
    }

    public static void safedkStartActivityForResult(BaseActivity activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/jalnovex/mercury/act/BaseActivity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }
}

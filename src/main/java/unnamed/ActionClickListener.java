/*
 * Routes a click from one of many on-screen buttons to a MainActivity action, with the action
 * chosen by an integer index fixed when the listener is built. Most branches read or write the
 * activity's shared fields, such as its player, binding, selected API, subscriptions and remote
 * server, and then call refreshUi so the controls reflect the change. Dialog branches inflate a
 * layout, look up each required child view in turn, wrap the views in a binding object and wire
 * child listeners. They then show the dialog and size it after it is shown. The remote settings
 * branch also finds a LAN IPv4 address, starts an HttpServer on two fixed ports with a random
 * token, and shows the resulting URL as text and as a QR code.
 */
package unnamed;

import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.diyvod.MainActivity;
import com.example.diyvodtv.R;

import java.net.Inet4Address;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Random;
import java.util.concurrent.Executor;

/**
 * The same class covers every action, so two buttons differ only in the index passed to the
 * constructor.
 */
public final class ActionClickListener implements android.view.View.OnClickListener {
    /**
     * Selects the branch in onClick. Values 0 through 20 have actions, and any other value falls
     * to the default branch, which only calls setBusy(false).
     */
    public final int index;
    /**
     * Every branch reads or changes this activity. The listener keeps a reference to it for as
     * long as the listener itself is held.
     */
    public final MainActivity activity;

    /**
     * Stores both arguments without checks. A null activity would fail on the first click, since
     * every branch, including the default, uses it.
     */
    public ActionClickListener(MainActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    /**
     * Runs one branch per click and returns. The clicked view is never consulted, so the behaviour
     * depends only on index and on the activity's state at click time.
     */
    @Override
    public final void onClick(android.view.View view) {
        switch (index) {
            case 0: {
                // Both flags are passed as true, and what they select is decided inside
                // changeEpisodeAndPlay.
                activity.changeEpisodeAndPlay(true, true);
                return;
            }
            case 1: {
                // Steps back one episode, then refreshes with false and 3. Case 15 uses the same
                // refresh for the forward step.
                activity.changeEpisode(-1, false);
                MainActivity.refreshUi(activity, false, 3);
                return;
            }
            case 2: {
                // Cases 2 and 3 run the same toggle, so two buttons share this action.
                MainActivity.toggleControls(activity);
                return;
            }
            case 3: {
                MainActivity.toggleControls(activity);
                return;
            }
            case 4: {
                // Playback restarts from the item the activity already holds, and nothing here
                // picks a different item.
                VideoItem currentVideo = activity.playingItem;
                if (currentVideo == null) {
                    activity.showToast(1000L, "当前没有正在播放的影片");
                } else {
                    // An empty list skips the loop and goes straight to the no-address toast.
                    List addresses = currentVideo.addresses;
                    if (!addresses.isEmpty()) {
                        // Play only when at least one address is of a playable type
                        for (Object address : addresses) {
                            // The first non-OTHER entry is enough. For example, addresses typed
                            // [OTHER, OTHER] show the toast, while [OTHER, X], with X any other
                            // type, starts playback.
                            if (((PlayAddress) address).type != PlayType.OTHER) {
                                // The busy state is cleared before playVideo starts.
                                activity.setBusy(false);
                                activity.playVideo(currentVideo, true);
                                return;
                            }
                        }
                    }
                    activity.showToast(1000L, "该影片暂无播放地址");
                }
                return;
            }
            case 5: {
                // Search needs a chosen API. Without one, only a toast appears and the page and
                // keyword keep their old values.
                if (activity.selectedApi == null) {
                    activity.showToast(1400L, "请先选择API影视接口");
                } else {
                    // The page counter and keyword are reset before refreshList and startSearch,
                    // so the new search starts from page 0 with an empty keyword instead of
                    // continuing a previous query.
                    activity.currentPage = 0;
                    activity.searchKeyword = "";
                    activity.refreshList(false);
                    activity.startSearch(true);
                }
                return;
            }
            case 6: {
                if (activity.selectedApi == null) {
                    activity.showToast(1400L, "请先选择API影视接口");
                } else {
                    // Case 7 repeats this branch, so both buttons open the same API browser.
                    activity.openApiBrowser();
                }
                return;
            }
            case 7: {
                if (activity.selectedApi == null) {
                    activity.showToast(1400L, "请先选择API影视接口");
                } else {
                    activity.openApiBrowser();
                }
                return;
            }
            case 8: {
                // With no items in vodAdapter, this button does nothing at all: no dialog and no
                // message.
                if (!activity.vodAdapter.items.isEmpty()) {
                    // Inflated with a null parent and attachToRoot false, and the root is then
                    // handed to createDialog as the dialog content.
                    View root = activity.getLayoutInflater().inflate(R.layout.dialog_share_app, null, false);
                    // If the QR view is missing, it is reported by resource name and no incomplete
                    // dialog is shown.
                    ImageView imgShareQr = (ImageView) ViewUtils.findView(root, R.id.imgShareQr);
                    if (imgShareQr != null) {
                        LinearLayout layout = (LinearLayout) root;
                        Dialog dialog = activity.createDialog(layout);
                        // The QR bitmap size comes from 360 dp converted for the screen density,
                        // so its pixel size differs between devices.
                        imgShareQr.setImageBitmap(MainActivity.createQrCode(DensityScaler.dpToPx(activity, 360),
                                "https://www.share.example/?app=tv"));
                        // The dialog is shown before setDialogSize is called, so the size factors
                        // are applied to a dialog that is already displayed.
                        dialog.show();
                        activity.setDialogSize(dialog, 0.58F, 0.82F);
                    } else {
                        SimpleFunction.reportMissingView("Missing required view with ID: "
                                .concat(root.getResources().getResourceName(R.id.imgShareQr)));
                    }
                }
                return;
            }
            case 9: {
                // This is the activity's current subscription list, and it is only read here,
                // never changed.
                ArrayList interfaces = activity.subscriptions;
                View root = activity.getLayoutInflater().inflate(R.layout.dialog_tv_interface_browser, null, false);
                // missingId is advanced before each lookup, so when a lookup returns null the
                // report at the end names exactly that view. For example, if the close and
                // test-APIs buttons are found but the test-subscriptions button is not, the
                // message names btnTvTestSubscriptions.
                int missingId = R.id.btnCloseTvInterfaceBrowser;
                ImageButton btnClose = (ImageButton) ViewUtils.findView(root, R.id.btnCloseTvInterfaceBrowser);
                if (btnClose != null) {
                    missingId = R.id.btnTvTestSubscriptionApis;
                    TextView btnTestApis = (TextView) ViewUtils.findView(root, R.id.btnTvTestSubscriptionApis);
                    if (btnTestApis != null) {
                        missingId = R.id.btnTvTestSubscriptions;
                        TextView btnTestSubscriptions = (TextView) ViewUtils.findView(root, R.id.btnTvTestSubscriptions);
                        if (btnTestSubscriptions != null) {
                            missingId = R.id.tvSubscriptionApiList;
                            LinearLayout apiList = (LinearLayout) ViewUtils.findView(root, R.id.tvSubscriptionApiList);
                            if (apiList != null) {
                                missingId = R.id.tvSubscriptionList;
                                LinearLayout subscriptionList = (LinearLayout) ViewUtils.findView(root, R.id.tvSubscriptionList);
                                if (subscriptionList != null) {
                                    missingId = R.id.tvTvInterfaceHint;
                                    TextView hint = (TextView) ViewUtils.findView(root, R.id.tvTvInterfaceHint);
                                    if (hint != null) {
                                        LinearLayout layout = (LinearLayout) root;
                                        // The binding is built only after all six child views were
                                        // found, so every view it holds is non-null.
                                        DialogTvInterfaceBrowserBinding binding = new DialogTvInterfaceBrowserBinding(layout,
                                                btnClose, btnTestApis, btnTestSubscriptions, apiList, subscriptionList, hint);
                                        Dialog dialog = activity.createDialog(layout);
                                        SettingsRepository interfaceRepository = activity.interfaceRepository;
                                        if (interfaceRepository == null) {
                                            // This call reports a repository that was never set.
                                            // The throw null after it only ends the branch, and it
                                            // would raise a NullPointerException if it were ever
                                            // reached.
                                            Preconditions.throwUninitializedPropertyAccessException("interfaceRepository");
                                            throw null;
                                        }
                                        // The stored value is matched against the name field of
                                        // each InterfaceInfo.
                                        String interfaceName = interfaceRepository.selectedUrl();
                                        InterfaceInfo selected;
                                        if (interfaceName != null) {
                                            // Select the saved interface, falling back to the first one
                                            int size = interfaces.size();
                                            Object found = null;
                                            // A linear scan that stops at the first match, so when
                                            // names are duplicated the earliest entry wins. For
                                            // example, with list [A, B], a saved "B" selects B,
                                            // while a saved "C" falls back to A.
                                            for (int i = 0; i < size; i++) {
                                                Object item = interfaces.get(i);
                                                if (Preconditions.areEqual(((InterfaceInfo) item).name, interfaceName)) {
                                                    found = item;
                                                    break;
                                                }
                                            }
                                            selected = (InterfaceInfo) found;
                                            if (selected == null) {
                                                selected = (InterfaceInfo) (!interfaces.isEmpty() ? interfaces.get(0) : null);
                                            }
                                        } else {
                                            selected = (InterfaceInfo) (!interfaces.isEmpty() ? interfaces.get(0) : null);
                                        }
                                        // When the list is empty, selectedSubscription becomes null.
                                        // This happens whether or not a name was saved.
                                        activity.selectedSubscription = selected;
                                        // Close uses DialogBindingData with 5, the two test
                                        // buttons share SpeedTestClickListener with modes 0 and 1,
                                        // and all three get the same 1.06 press scale.
                                        btnClose.setOnClickListener(new DialogBindingData(dialog, 5));
                                        btnTestSubscriptions.setOnClickListener(
                                                new SpeedTestClickListener(activity, binding, dialog, 0));
                                        btnTestApis.setOnClickListener(
                                                new SpeedTestClickListener(activity, binding, dialog, 1));
                                        activity.applyPressScale(btnClose, 1.06F);
                                        activity.applyPressScale(btnTestSubscriptions, 1.06F);
                                        activity.applyPressScale(btnTestApis, 1.06F);
                                        // bindTvInterfaceBrowser fills the lists before show, so
                                        // the dialog opens already populated.
                                        activity.bindTvInterfaceBrowser(binding, dialog);
                                        dialog.show();
                                        // Uses the same 0.96 and 0.9 factors as the API browser
                                        // and remote settings dialogs.
                                        activity.setDialogSize(dialog, 0.96F, 0.9F);
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached only when one of the lookups above returned null, and no dialog is
                // created in that case.
                SimpleFunction.reportMissingView("Missing required view with ID: "
                        .concat(root.getResources().getResourceName(missingId)));
                return;
            }
            case 10: {
                View root = activity.getLayoutInflater().inflate(R.layout.dialog_tv_api_browser, null, false);
                // Same missing-view tracking as case 9, here over three required views.
                int missingId = R.id.btnCloseTvApiBrowser;
                ImageButton btnClose = (ImageButton) ViewUtils.findView(root, R.id.btnCloseTvApiBrowser);
                if (btnClose != null) {
                    missingId = R.id.btnTvTestManagedApis;
                    TextView btnTestManagedApis = (TextView) ViewUtils.findView(root, R.id.btnTvTestManagedApis);
                    if (btnTestManagedApis != null) {
                        missingId = R.id.tvManagedApiList;
                        LinearLayout managedApiList = (LinearLayout) ViewUtils.findView(root, R.id.tvManagedApiList);
                        if (managedApiList != null) {
                            LinearLayout layout = (LinearLayout) root;
                            // RowViews holds the root, the close button, the test button and the
                            // list, all checked non-null above.
                            RowViews binding = new RowViews(layout, btnClose,
                                    btnTestManagedApis, managedApiList);
                            Dialog dialog = activity.createDialog(layout);
                            btnClose.setOnClickListener(new DialogBindingData(dialog, 6));
                            // The test button gets ActionClickListener2 with index 6 plus the
                            // binding and dialog, so the test can work on this dialog's views.
                            btnTestManagedApis.setOnClickListener(new ActionClickListener2(activity, binding, dialog, 6));
                            activity.applyPressScale(btnClose, 1.06F);
                            activity.applyPressScale(btnTestManagedApis, 1.06F);
                            // bindTvApiBrowser fills the dialog before it is shown.
                            activity.bindTvApiBrowser(binding, dialog);
                            dialog.show();
                            activity.setDialogSize(dialog, 0.96F, 0.9F);
                            return;
                        }
                    }
                }
                SimpleFunction.reportMissingView("Missing required view with ID: "
                        .concat(root.getResources().getResourceName(missingId)));
                return;
            }
            case 11: {
                View root = activity.getLayoutInflater().inflate(R.layout.dialog_external, null, false);
                // Five views are required, and missingId follows the lookup order as in the other
                // dialogs.
                int missingId = R.id.btnExitExternal;
                TextView btnExitExternal = (TextView) ViewUtils.findView(root, R.id.btnExitExternal);
                if (btnExitExternal != null) {
                    missingId = R.id.btnLocalFile;
                    LinearLayout btnLocalFile = (LinearLayout) ViewUtils.findView(root, R.id.btnLocalFile);
                    if (btnLocalFile != null) {
                        missingId = R.id.btnMediaLibrary;
                        TextView btnMediaLibrary = (TextView) ViewUtils.findView(root, R.id.btnMediaLibrary);
                        if (btnMediaLibrary != null) {
                            missingId = R.id.btnPlayExternal;
                            TextView btnPlayExternal = (TextView) ViewUtils.findView(root, R.id.btnPlayExternal);
                            if (btnPlayExternal != null) {
                                missingId = R.id.editExternalUrl;
                                EditText editExternalUrl = (EditText) ViewUtils.findView(root, R.id.editExternalUrl);
                                if (editExternalUrl != null) {
                                    LinearLayout layout = (LinearLayout) root;
                                    DialogExternalBinding binding = new DialogExternalBinding(layout, btnExitExternal,
                                            btnLocalFile, btnMediaLibrary, btnPlayExternal, editExternalUrl);
                                    Dialog dialog = activity.createDialog(layout);
                                    // The activity's in-memory URL is preferred. The saved
                                    // preference is read only when that value is blank.
                                    String externalUrl = activity.externalUrl;
                                    if (StringUtils.isBlank(externalUrl)) {
                                        SettingsRepository tvSettingsRepository = activity.tvSettingsRepository;
                                        // Handled the same way as an unset interfaceRepository in
                                        // case 9.
                                        if (tvSettingsRepository == null) {
                                            Preconditions.throwUninitializedPropertyAccessException("tvSettingsRepository");
                                            throw null;
                                        }
                                        // getString returns the default "" when the key is absent,
                                        // and the null check below covers a stored null, so
                                        // externalUrl is never null past this point.
                                        externalUrl = tvSettingsRepository.prefs.getString("external_url", "");
                                        if (externalUrl == null) {
                                            externalUrl = "";
                                        }
                                    }
                                    // A blank URL leaves the field empty. Otherwise the cursor is
                                    // placed after the last character; a 20-character URL, for
                                    // example, gives selection index 20.
                                    if (!StringUtils.isBlank(externalUrl)) {
                                        editExternalUrl.setText(externalUrl);
                                        editExternalUrl.setSelection(externalUrl.length());
                                    }
                                    // Local file and media library share DialogClickListener with
                                    // modes 1 and 2, and both receive the dialog.
                                    btnLocalFile.setOnClickListener(new DialogClickListener(dialog, activity, 1));
                                    btnMediaLibrary.setOnClickListener(new DialogClickListener(dialog, activity, 2));
                                    // Play uses ActionClickListener2 with index 7, and exit uses
                                    // DialogBindingData with index 7.
                                    btnPlayExternal.setOnClickListener(new ActionClickListener2(activity, binding, dialog, 7));
                                    btnExitExternal.setOnClickListener(new DialogBindingData(dialog, 7));
                                    // Done or Enter in the address field submits like the play button.
                                    editExternalUrl.setOnEditorActionListener(new EditorActionHandler(activity, binding, dialog, 0));
                                    dialog.show();
                                    // Only a width factor is set here, while the other dialogs set
                                    // both width and height.
                                    activity.setDialogWidth(dialog, 0.92F);
                                    return;
                                }
                            }
                        }
                    }
                }
                SimpleFunction.reportMissingView("Missing required view with ID: "
                        .concat(root.getResources().getResourceName(missingId)));
                return;
            }
            case 12: {
                VideoPlayer player = activity.player;
                if (player == null) {
                    // Every player access in this class is guarded this way, so an uninitialized
                    // player aborts the click.
                    Preconditions.throwUninitializedPropertyAccessException("player");
                    throw null;
                }
                // Rewinds by 15000 ms, which is 15 seconds. The raw target can go negative (a
                // position of 10000 gives -5000), and clampPosition decides the value that is
                // actually sought.
                player.seekTo(activity.clampPosition(player.getCurrentPosition() - 15000L));
                MainActivity.refreshUi(activity, false, 3);
                return;
            }
            case 13: {
                // Look up the device's LAN IPv4 address
                Object result;
                try {
                    // Collections.list copies the enumeration into an ArrayList so it can feed the
                    // sequence chain below.
                    ArrayList networkInterfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
                    ListSequence source = new ListSequence(networkInterfaces);
                    TransformedSequence first = new TransformedSequence(source, new SimpleFunction(22), 0);
                    FlattenedSequence flattened = new FlattenedSequence(first, new SimpleFunction(23));
                    TransformedSequence filtered = new TransformedSequence(flattened, AddressFilter.INSTANCE, 0);
                    // The chain transforms, flattens, filters with AddressFilter and transforms
                    // again. Only the first element it yields is taken and cast to Inet4Address,
                    // and no later element is read.
                    Iterator iterator = new TransformedSequence(filtered, new SimpleFunction(24), 0).iterator();
                    if (!iterator.hasNext()) {
                        // No element means no LAN address, and the null result leads to the
                        // network hint toast below.
                        result = null;
                    } else {
                        Inet4Address address = (Inet4Address) iterator.next();
                        result = address.getHostAddress();
                    }
                } catch (Throwable e) {
                    // Any Throwable, including one from getNetworkInterfaces, is wrapped rather
                    // than thrown, so the click handler carries on.
                    result = new ConfigError(e);
                }
                // A ConfigError means enumerating the interfaces threw. That case is treated the
                // same as finding no address, and so is a blank string.
                String ip = (String) (result instanceof ConfigError ? null : result);
                if (ip != null && !StringUtils.isBlank(ip)) {
                    // An earlier server is stopped and the field cleared before the new server
                    // binds the same two ports.
                    HttpServer remoteServer = activity.remoteServer;
                    if (remoteServer != null) {
                        remoteServer.stop();
                    }
                    activity.remoteServer = null;
                    // Each character is drawn with SecureRandom. The alphabet is 32 characters
                    // long, matching nextInt(32), so each index from 0 to 31 is valid. Ten draws
                    // give 32^10, about 1.1 × 10^15, possible tokens.
                    Random random = new SecureRandom();
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < 10; i++) {
                        builder.append("abcdefghijkmnpqrstuvwxyz23456789".charAt(random.nextInt(32)));
                    }
                    String token = builder.toString();
                    // The token goes to the server and is also embedded in the URL shown to the
                    // user.
                    HttpServer server = new HttpServer(Objects.requireNonNull(activity.getApplicationContext()), token,
                            new MainCallbacks(activity, 0), new ActivityRunnable(activity, 4));
                    Executor executor = server.executor;
                    // Sockets are opened only when the started flag flips from false to true. If
                    // the flag was already true, binding is skipped and the server is still stored
                    // below.
                    if (server.started.compareAndSet(false, true)) {
                        try {
                            // Each socket is stored before its bind, so server.stop() closes it
                            // when a bind fails.
                            ServerSocket httpSocket = new ServerSocket();
                            server.httpSocket = httpSocket;
                            // Set before bind, because ServerSocket leaves the effect of enabling
                            // this option after binding undefined.
                            httpSocket.setReuseAddress(true);
                            httpSocket.bind(new InetSocketAddress(8787));
                            ServerSocket dataSocket = new ServerSocket();
                            server.dataSocket = dataSocket;
                            dataSocket.setReuseAddress(true);
                            dataSocket.bind(new InetSocketAddress(8788));
                            // Two tasks, one with 0 and one with 1, are queued on the server's
                            // executor, and they are queued only after both binds succeed.
                            executor.execute(new RemoteServerTask(server, 0));
                            executor.execute(new RemoteServerTask(server, 1));
                        } catch (Throwable e) {
                            // On any failure, the partly started server is stopped,
                            // activity.remoteServer stays null and no dialog is shown.
                            server.stop();
                            activity.showToast(1800L, "远程设置服务启动失败，请稍后重试");
                            return;
                        }
                    }
                    // Stored so that a later click on this button finds the server and stops it
                    // before starting a new one.
                    activity.remoteServer = server;
                    String remoteUrl = "http://" + ip + ":8787/?token=" + token;
                    View root = activity.getLayoutInflater().inflate(R.layout.dialog_remote_settings, null, false);
                    int missingId = R.id.btnCloseRemoteSettings;
                    // Same missing-view tracking as the other dialogs. The hint view is required
                    // but is only checked, never used.
                    View btnClose = (ImageButton) ViewUtils.findView(root, R.id.btnCloseRemoteSettings);
                    if (btnClose != null) {
                        missingId = R.id.imgRemoteQr;
                        ImageView imgRemoteQr = (ImageView) ViewUtils.findView(root, R.id.imgRemoteQr);
                        if (imgRemoteQr != null) {
                            missingId = R.id.tvRemoteAddress;
                            TextView tvRemoteAddress = (TextView) ViewUtils.findView(root, R.id.tvRemoteAddress);
                            if (tvRemoteAddress != null) {
                                missingId = R.id.tvRemoteHint;
                                if ((TextView) ViewUtils.findView(root, R.id.tvRemoteHint) != null) {
                                    missingId = R.id.tvRemoteStatus;
                                    TextView tvRemoteStatus = (TextView) ViewUtils.findView(root, R.id.tvRemoteStatus);
                                    if (tvRemoteStatus != null) {
                                        LinearLayout layout = (LinearLayout) root;
                                        Dialog dialog = activity.createDialog(layout);
                                        // A touch outside cannot close the dialog, but cancelling
                                        // through back still can, and dismissal by either path
                                        // triggers the dismiss listener set below.
                                        dialog.setCanceledOnTouchOutside(false);
                                        dialog.setCancelable(true);
                                        tvRemoteAddress.setText(remoteUrl);
                                        tvRemoteStatus.setText("远程设置已开启 · 无时间限制，退出此窗口后关闭\n建议照相机或微信扫描，可浏览器直接输入上方地址登入。");
                                        // This QR is larger than the share dialog's: 540 dp
                                        // converted to pixels.
                                        imgRemoteQr.setImageBitmap(MainActivity.createQrCode(DensityScaler.dpToPx(activity, 540),
                                                remoteUrl));
                                        btnClose.setOnClickListener(new DialogBindingData(dialog, 1));
                                        activity.applyPressScale(btnClose, 1.06F);
                                        dialog.setOnDismissListener(new RemoteDismissListener(activity));
                                        // Keep the screen on while the remote settings dialog is open
                                        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                                        dialog.show();
                                        activity.setDialogSize(dialog, 0.96F, 0.9F);
                                        return;
                                    }
                                }
                            }
                        }
                    }
                    // Reached when a view is missing after the server has already started, so the
                    // server stays stored in activity.remoteServer.
                    SimpleFunction.reportMissingView("Missing required view with ID: "
                            .concat(root.getResources().getResourceName(missingId)));
                } else {
                    // Shown when no address was found, when the lookup threw, or when the address
                    // text was blank.
                    activity.showToast(2000L, "未检测到局域网IP，请先连接Wi-Fi或有线网络");
                }
                return;
            }
            case 14: {
                VideoPlayer player = activity.player;
                if (player == null) {
                    Preconditions.throwUninitializedPropertyAccessException("player");
                    throw null;
                }
                // Same as case 12 but forward, adding 15000 ms and passing the sum through
                // clampPosition.
                player.seekTo(activity.clampPosition(player.getCurrentPosition() + 15000L));
                MainActivity.refreshUi(activity, false, 3);
                return;
            }
            case 15: {
                // Forward counterpart of case 1, using the same refresh arguments.
                activity.changeEpisode(1, false);
                MainActivity.refreshUi(activity, false, 3);
                return;
            }
            case 16: {
                VideoPlayer player = activity.player;
                if (player == null) {
                    Preconditions.throwUninitializedPropertyAccessException("player");
                    throw null;
                }
                // Whenever isPlaying returns false, this click sets playWhenReady to true;
                // otherwise it sets it to false.
                boolean playing = player.isPlaying();
                VideoPlayer currentPlayer = activity.player;
                if (playing) {
                    if (currentPlayer == null) {
                        Preconditions.throwUninitializedPropertyAccessException("player");
                        throw null;
                    }
                    currentPlayer.setPlayWhenReady(false);
                } else {
                    if (currentPlayer == null) {
                        Preconditions.throwUninitializedPropertyAccessException("player");
                        throw null;
                    }
                    currentPlayer.setPlayWhenReady(true);
                }
                // Refreshes with true and 2, unlike the seek and episode buttons, which use false
                // and 3.
                MainActivity.refreshUi(activity, true, 2);
                return;
            }
            case 17: {
                // ^= true flips the flag and yields the new value, so off to on gives mode 1 and
                // on to off gives mode 0.
                int repeatMode = (activity.repeatEnabled ^= true) ? 1 : 0;
                VideoPlayer player = activity.player;
                if (player == null) {
                    Preconditions.throwUninitializedPropertyAccessException("player");
                    throw null;
                }
                player.setRepeatMode(repeatMode);
                ActivityMainBinding binding = activity.binding;
                if (binding == null) {
                    Preconditions.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // Label and colour are set from the flag after the player is updated, so they show
                // the mode that was just applied.
                binding.imgFavorite.setText(activity.repeatEnabled ? "循环播放 ✓" : "循环播放");
                ActivityMainBinding currentBinding = activity.binding;
                if (currentBinding == null) {
                    Preconditions.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // White while repeat is on, light grey while it is off.
                currentBinding.imgFavorite.setTextColor(activity.repeatEnabled ? Color.WHITE : Color.LTGRAY);
                MainActivity.refreshUi(activity, false, 3);
                return;
            }
            case 18: {
                // The old value decides the volume. Unmuted (false) becomes muted with volume 0.0,
                // and muted (true) becomes unmuted with volume 1.0.
                boolean muted = activity.muted;
                activity.muted = !muted;
                VideoPlayer player = activity.player;
                if (player == null) {
                    Preconditions.throwUninitializedPropertyAccessException("player");
                    throw null;
                }
                float volume = !muted ? 0.0F : 1.0F;
                // verifyThread is called before the volume field is read or changed.
                player.verifyThread();
                float clamped = MathUtils2.clamp(volume, 0.0F, 1.0F);
                // The handler message and the listener event are sent only when the value actually
                // changes. A click that finds the volume already equal to its target sends
                // neither.
                if (player.volume != clamped) {
                    player.volume = clamped;
                    player.internalPlayer.handler.obtainMessage(32, clamped).sendToTarget();
                    player.listeners.queueAndFlush(22, new VolumeChangedEvent(clamped));
                }
                ActivityMainBinding binding = activity.binding;
                if (binding == null) {
                    Preconditions.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // The label shows the action the next click will perform.
                binding.imagePrevious.setText(activity.muted ? "声音" : "静音");
                ActivityMainBinding currentBinding = activity.binding;
                if (currentBinding == null) {
                    Preconditions.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                currentBinding.imagePrevious.setTextColor(activity.muted ? Color.LTGRAY : Color.WHITE);
                MainActivity.refreshUi(activity, false, 3);
                return;
            }
            case 19: {
                // The refresh with false and 2 runs before the visibility change below.
                MainActivity.refreshUi(activity, false, 2);
                ActivityMainBinding binding = activity.binding;
                if (binding == null) {
                    Preconditions.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // Visible controls are removed from layout and focus moves to the title view.
                // Otherwise the controls are laid out but not drawn, and the posted runnable runs
                // after the current message queue work.
                if (binding.controlsView.getVisibility() == View.VISIBLE) {
                    ActivityMainBinding currentBinding = activity.binding;
                    if (currentBinding == null) {
                        Preconditions.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    currentBinding.controlsView.setVisibility(View.GONE);
                    ActivityMainBinding focusBinding = activity.binding;
                    if (focusBinding == null) {
                        Preconditions.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    focusBinding.videoTitleView.requestFocus();
                    // showControls runs only after focus has moved to the title view.
                    activity.showControls();
                } else {
                    activity.hideControls();
                    ActivityMainBinding currentBinding = activity.binding;
                    if (currentBinding == null) {
                        Preconditions.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    currentBinding.controlsView.setVisibility(View.INVISIBLE);
                    ActivityMainBinding postBinding = activity.binding;
                    if (postBinding == null) {
                        Preconditions.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    postBinding.controlsView.post(new ActivityRunnable(activity, 6));
                }
                return;
            }
            case 20: {
                // Adds 90 degrees and wraps with modulo, so the value cycles 0, 90, 180, 270; for
                // example, 270 + 90 = 360 becomes 0.
                activity.rotation = (activity.rotation + 90.0F) % 360.0F;
                ActivityMainBinding binding = activity.binding;
                if (binding == null) {
                    Preconditions.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // The rotation is applied later through a runnable posted to the player view,
                // while the toast below already shows the new angle, such as "90°".
                binding.playerView.post(new ActivityRunnable(activity, 10));
                activity.showToast(900L, "视频旋转 " + (int) activity.rotation + "°");
                MainActivity.refreshUi(activity, false, 3);
                return;
            }
            default: {
                // Any index outside 0 to 20 only clears the busy state.
                activity.setBusy(false);
                return;
            }
        }
    }
}

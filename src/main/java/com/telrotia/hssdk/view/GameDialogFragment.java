/*
 * Floating account menu shown as a dialog fragment over the game. onCreateView inflates the layout
 * by resource name and wires buttons that open the account, bag, wallet, gift and notice screens
 * or confirm leaving the game. onViewCreated fills in the avatar, UID and nickname for a logged-in
 * user and installs the customer-service adapter. Service entries branch by Server type into
 * online chat, a dial intent or a VIP check, which opens VIP chat through kefu(true) or falls back
 * to a web page. Both chat paths first fetch service config from the server and then pass a
 * ConsultSource to HSFrameAct.
 */
package com.telrotia.hssdk.view;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.telrotia.hssdk.entity.HSUserInfo;
import com.telrotia.hssdk.entity.KefuData;
import com.telrotia.hssdk.entity.Server;
import com.telrotia.hssdk.entity.Status;
import com.telrotia.hssdk.http.HttpCallBack;
import com.telrotia.hssdk.http.HttpUtil;
import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.hssdk.util.KefuAdapter;
import com.telrotia.hssdk.util.ResourceUtil;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFUserInfo;

public class GameDialogFragment extends MyDiagFragment {
    ImageView ivAvatar;
    TextView uid, name;
    RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every layout and view is resolved by name through ResourceUtil, so each of these names
        // must exist in the packaged resources.
        View view = inflater.inflate(ResourceUtil.getLayoutId(getActivity().getApplicationContext(), "fragment_game_dialog"), container, false);
        ivAvatar = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "iv_avatar"));
        name = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "name"));
        uid = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "uid"));
        recyclerView = view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "recycler_view"));
        view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "switchs")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this entry dismisses the menu before navigating; the others leave it open
                // underneath the new screen.
                dismiss();
                startActivity(new Intent(getActivity(), AccountInfoActivity.class));
            }
        });
        view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "bag")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), BagActivity.class));
            }
        });
        view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "wallet")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), WalletAct.class));
            }
        });
        view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "exist")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exiting goes through a confirmation dialog, and nothing happens unless onConfirm
                // fires.
                MessageDialogFragment.show(getActivity().getFragmentManager(), new MessageDialogFragment.MessageDialogCallBack() {
                    @Override
                    public void onConfirm(MessageDialogFragment fragment) {
                        fragment.dismiss();
                        // The SDK callback is told first, then the host activity finishes, and
                        // then the anonymity flag is reset with a synchronous commit (third
                        // argument true).
                        HSSDK.getHssdkCallBack().onExistBtnClick();
                        getActivity().finish();
                        SPUtils.getInstance().put("isAnonymity", false, true);
                        LogUtils.e("退出=------------");
                    }
                }, "您确定要退出游戏吗?");
            }
        });
        view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "ll_gift")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), HSFrameAct.class).putExtra("type", 2).putExtra("title", "礼包"));
            }
        });
        view.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "ll_activity")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), HSFrameAct.class).putExtra("type", 3).putExtra("title", "公告"));
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Logged-out users get no header data and no layout manager. The adapter is still attached
        // below, but a RecyclerView without a layout manager lays out nothing.
        if (HSUserInfo.isLogin()) {
            HSUserInfo currentUser = HSUserInfo.getCurrentUser();
            Glide.with(getActivity())
                    .load(currentUser.getHeadPic())
                    .apply(RequestOptions
                            .bitmapTransform(new CircleCrop())
                            .placeholder(ResourceUtil.getDrawableId(getActivity().getApplicationContext(), "xfcs")))
                    .into(ivAvatar);
            uid.setText("UID: " + currentUser.getUid());
            name.setText("昵称: " + currentUser.getShowName());
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        }
        setKefu();
    }

    private void setKefu() {
        // getActivity() is null once the fragment is detached, and KefuAdapter needs the activity,
        // so nothing is set up in that case.
        if (getActivity() != null) {
            KefuAdapter kefuAdapter = new KefuAdapter(getActivity());
            kefuAdapter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each item view carries its Server as the view tag. Types other than 1, 2 and
                    // 3 fall through without any action.
                    Server data = (Server) v.getTag();
                    switch (data.getType()) {
                        case 1://在线客服
                            kefu(false);
                            break;
                        case 2://客服电话
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            // ACTION_DIAL only fills the dialer with the number from getText();
                            // the user still places the call, so no call permission is needed.
                            intent.setData(Uri.parse("tel:" + data.getText()));
                            startActivity(intent);
                            break;
                        case 3://vip客服
                            svip();
                            break;
                    }
                }
            });
            if (recyclerView != null) {
                recyclerView.setAdapter(kefuAdapter);
            }
        }
    }

    private void kefu(final boolean vip) {
        // Server id stored earlier under "serverId". When none was stored it is sent as an empty
        // value.
        String server_id = SPUtils.getInstance().getString("serverId", "");
        HttpUtil.url("https://www.game-sdk.example/?ct=azservice&ac=getOnlineServiceConfigMobile").add("game_id", HSSDK.getGame_id()).add("server_id", server_id).post(new HttpCallBack() {
            @Override
            public void onSuccess(String data, String msg) {
                KefuData kefuData = new Gson().fromJson(data, KefuData.class);
                YSFUserInfo userInfo = new YSFUserInfo();
                // The chat user info carries the fetched uid and the config list, serialized back
                // to JSON.
                userInfo.userId = String.valueOf(kefuData.getUid());
                userInfo.data = new Gson().toJson(kefuData.getList());
                Unicorn.setUserInfo(userInfo);
                HSUserInfo currentUser = HSUserInfo.getCurrentUser();
                ConsultSource source = new ConsultSource("手游-" + AppUtils.getAppName(), "手游-" + AppUtils.getAppName(), currentUser.getUid());
                // VIP chat goes straight to the VIP staff group with robotFirst off. Ordinary chat
                // sets both the FAQ and the staff group and lets the robot answer first. Each id
                // is applied only when it is present and all digits; otherwise the ConsultSource
                // field keeps its default.
                if (vip) {
                    if (kefuData.getNewVipId() != null && isNumeric(kefuData.getNewVipId())) {
                        source.groupId = Long.valueOf(kefuData.getNewVipId());
                    }
                    source.robotFirst = false;
                } else {
                    if (kefuData.getTid() != null && isNumeric(kefuData.getTid()))
                        source.faqGroupId = Long.parseLong(kefuData.getTid());
                    if (kefuData.getOrdinary_id() != null && isNumeric(kefuData.getOrdinary_id()))
                        source.groupId = Long.parseLong(kefuData.getOrdinary_id());
                    source.robotFirst = true;
                }
                // This launches from HSSDK's activity, not this fragment. HSFrameAct type 1 reads
                // the source back through getSerializableExtra("data").
                HSSDK.getActivity().startActivity(new Intent(HSSDK.getActivity(), HSFrameAct.class).putExtra("title", vip ? "VIP客服" : "在线客服").putExtra("type", 1).putExtra("data", source));
            }
        });
    }

    private void svip() {
        HttpUtil.url("https://www.game-sdk.example/?ct=azmember&ac=getVipStatus").post(new HttpCallBack() {
            @Override
            public void onSuccess(String data, String msg) {
                // A status of 1 opens VIP chat. Any other value opens the VIP web page instead,
                // with uid and token in its query string.
                Status status = new Gson().fromJson(data, Status.class);
                if (status.getStatus() == 1) {
                    kefu(true);
                } else {
                    HSUserInfo currentUser = HSUserInfo.getCurrentUser();
                    HSWebActivity.start(HSSDK.getActivity(), "VIP客服", "https://www.game-sdk.example/html/app/svip/index.html?uid=" + currentUser.getUid() + "&token=" + currentUser.getToken());
                }
            }
        });
    }

    /**
     * True only for a non-empty string of digits, scanned from the end. For "123", i steps through
     * 2, 1 and 0, all digits, then reaches -1 and returns !isEmpty(), which is true. For "", i
     * reaches -1 at once and returns false. For "12a", the 'a' at index 2 ends the loop and
     * returns false. A null argument throws, so callers null-check first.
     */
    public static boolean isNumeric(String str) {
        int i = str.length();
        do {
            if (--i < 0)
                return !str.isEmpty();
        } while (Character.isDigit(str.charAt(i)));
        return false;
    }

    @Override
    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        // Adds the fragment in its own transaction and commits allowing state loss, so a call
        // after onSaveInstanceState does not throw. The add is not kept in saved state, though.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }
}

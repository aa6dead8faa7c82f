/*
 * Lets a user look up orders by order number or contact, then open the cards of one result. The
 * search button and the keyboard's search action pass the trimmed input to queryOrder, and
 * autoSearch passes its argument as given. queryOrder shows the spinner, posts the getRSAString
 * form of the text and hands the OrderListBean to the adapter. A result's card action reaches
 * queryCards through the adapter callback, either directly or after a password dialog, and a
 * successful reply opens CardListActivity. The bound views are nulled in onDestroyView, so late
 * replies test progress for null before touching any view.
 */
package com.beltetor.app.fragment;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cjj.LoadingView;
import com.beltetor.app.R;
import com.beltetor.app.activity.CardListActivity;
import com.beltetor.app.adapter.SearchResultAdapter;
import com.beltetor.app.bean.BaseBean;
import com.beltetor.app.bean.CardBean;
import com.beltetor.app.bean.CardsBean;
import com.beltetor.app.bean.OrderListBean;
import com.beltetor.app.callback.SearchResultAdpaterCallback;
import com.beltetor.app.http.AbsHttpCallback;
import com.beltetor.app.http.ApiManager;
import com.beltetor.app.util.OnMultiClickListener;
import com.beltetor.app.util.ToolToast;
import com.beltetor.app.util.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class SearchFragment extends BaseFragment {

    public static SearchFragment newInstance() {
        return new SearchFragment();
    }

    @Bind(R.id.search_bt)
    TextView searchBt;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.input_et)
    EditText inputEt;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.progress)
    LoadingView progress;
    @Bind(R.id.clear)
    ImageButton clear;

    /**
     * Created in initView; result rows are read back from it by position when cards are requested.
     */
    SearchResultAdapter adapter;
    /**
     * Holds the most recent password dialog; each showTipsDialog call replaces it.
     */
    AlertDialog dialog;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search;
    }

    @Override
    public void initView(View view) {
        // Binding must come first: every listener set below dereferences the bound fields.
        ButterKnife.bind(this,view);
        searchBt.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Trimmed, so text of only spaces counts as empty and shows the prompt instead of
                // starting a query.
                String input=inputEt.getText().toString().trim();
                if(!TextUtils.isEmpty(input)){
                    queryOrder(input);
                }
                else {
                    ToolToast.showToast("请输入订单号或联系方式");
                }
            }
        });

        inputEt.setOnEditorActionListener((v, actionId, event) -> {
            //判断是否是搜索事件
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String input = inputEt.getText().toString().trim();
                if (!TextUtils.isEmpty(input)) {
                    queryOrder(input);
                } else {
                    ToolToast.showToast("请输入订单号或联系方式");
                }
            }
            // true is returned for every action id, not only search, so the editor's default
            // handling of other actions never runs.
            return true;
        });

        inputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the clear button shown only while the box holds text; the clear button's
                // setText("") fires this again and hides it.
                if(!TextUtils.isEmpty(s)){
                    clear.setVisibility(View.VISIBLE);
                }else {
                    clear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        clear.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                inputEt.setText("");
            }
        });



        recyclerView.setLayoutManager(new LinearLayoutManager(getmActivity()));
        adapter=new SearchResultAdapter(getmActivity(), new SearchResultAdpaterCallback() {
            @Override
            public void showCardWithPwd(int position, boolean isNeedPwd) {
                // isNeedPwd comes from the adapter; without a password the cards are queried with
                // an empty pwd, which queryCards leaves out of the request.
                if(isNeedPwd){
                    showTipsDialog(position);
                }
                else {
                    queryCards(adapter.getItem(position).getOrder_num(),"");
                }
            }

            @Override
            public void changeCard(int position) {

            }

            @Override
            public void clickLayout() {

            }

            @Override
            public void clickCheck(boolean isChecked) {

            }
        });
        recyclerView.setAdapter(adapter);

    }

    private void setResultData(OrderListBean orderListBean) {
        // The list view stays hidden until the first reply arrives; the adapter receives the
        // bean's data list as is.
        adapter.setData(orderListBean.getData());
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Unlike the button path, the text is neither trimmed nor checked for emptiness before the
     * query.
     */
    public void autoSearch(String search){
        inputEt.setText(search);
        queryOrder(search);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so clipboard order text replaces whatever the user had typed.
        checkClipOrderText();
    }

    public void checkClipOrderText() {
        // Any exception while reading the clipboard is swallowed and the input is left unchanged.
        try {
            String text = Utils.getClipOrderText(getmActivity());
            if (!TextUtils.isEmpty(text)) {
                inputEt.setText(text);
            }
        }catch (Exception e){

        }
    }

    /**
     * An empty pwd means the pwd field is omitted rather than sent blank; the loading dialog is
     * dismissed on success, failure and network error alike.
     */
    private void queryCards(String orderNum,String pwd){
        showLoadingDialog("请稍候···",false);
        Map<String,String> args=new HashMap<>();
        args.put("order_num", Utils.getRSAString(orderNum));
        args.put("__rep_url","1");
        if(!TextUtils.isEmpty(pwd)){
            args.put("pwd", pwd);
        }
        ApiManager.queryCard(args,new AbsHttpCallback(){
            @Override
            public void onSuccess(BaseBean bean) {
                super.onSuccess(bean);
                dismissLoadingDialog();
                getmActivity().runOnUiThread(() -> {
                    // The reply is a CardBean; its cards go on as the CardsBean the list takes.
                    // orderNum is passed on in its plain form, not the getRSAString form.
                    CardsBean cardsBean= new CardsBean((CardBean) bean);

                    CardListActivity.startCardListActivity(getmActivity(),orderNum,cardsBean,pwd);
                });
            }

            @Override
            public void onFail(String error) {
                super.onFail(error);
                dismissLoadingDialog();
            }

            @Override
            public void onNetWorkError() {
                super.onNetWorkError();
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Asks for the card password in a dialog that Back and outside touches don't close; only ok
     * with non-empty text or cancel dismiss it.
     */
    private void showTipsDialog(int position) {

        View view= View.inflate(getmActivity(),R.layout.dialog_card_pwd,null);
        // This local inputEt is the dialog's own field and shadows the fragment's search box for
        // the rest of the method.
        EditText inputEt=view.findViewById(R.id.input_et);
        Button ok=view.findViewById(R.id.ok);
        Button cancel=view.findViewById(R.id.cancel);

        dialog = new AlertDialog.Builder(getmActivity(), R.style.DialogStyle)

                .setView(view)
                .setOnKeyListener((dialog, keyCode, event) -> {
                    // Back events with no repeat count are consumed, so an ordinary Back press
                    // leaves the dialog open.
                    if(keyCode==KeyEvent.KEYCODE_BACK&&event.getRepeatCount()==0){
                        return true;
                    }
                    return false;
                })
                .create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        ok.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                String pass=inputEt.getText().toString().trim();
                if(!TextUtils.isEmpty(pass)){
                    // position is the one captured when the dialog opened; the dialog closes only
                    // after the request has been started.
                    queryCards(adapter.getItem(position).getOrder_num(),pass);
                    dialog.dismiss();
                }
                else{
                    ToolToast.showToast("请输入取卡密码");
                }
            }
        });
        cancel.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                dialog.dismiss();
            }
        });

    }

    private void queryOrder(String input) {
        // Each search is counted as an analytics event before the request goes out.
        MobclickAgent.onEvent(getmActivity(),"search_order");
        hideInput(inputEt);
        progress.setVisibility(View.VISIBLE);
        progress.start();

        // The spinner's end animation may finish after the view was destroyed.
        progress.setCallback(()->{
            if (progress != null) progress.setVisibility(View.GONE);
        });
        Map<String,String> args=new HashMap<>();
        // Only the getRSAString form of the input is sent, the same transform queryCards applies
        // to the order number.
        args.put("order_num",Utils.getRSAString(input));
        ApiManager.queryOrder(args,new AbsHttpCallback(){
            @Override
            public void onSuccess(BaseBean bean) {
                super.onSuccess(bean);
                // A reply that comes after the view was destroyed has nothing left to show.
                if (progress == null) return;
                // loadEnd ends the spinner; hiding its view is left to the callback registered
                // above.
                progress.loadEnd();
                setResultData((OrderListBean) bean);
            }

            @Override
            public void onFail(String error) {
                // Here loadEnd runs before super, the reverse of onSuccess; the base onFail and
                // onNetWorkError do nothing.
                if (progress == null) return;
                progress.loadEnd();
                super.onFail(error);
            }

            @Override
            public void onNetWorkError() {
                if (progress == null) return;
                progress.loadEnd();
                super.onNetWorkError();
            }
        });
    }

    private void hideInput(View v){
        // The service may be null, hence the check; the given view's window token selects which
        // window's keyboard is hidden.
        InputMethodManager imm = (InputMethodManager) getmActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls every bound field, which is what the progress null checks in pending
        // callbacks detect.
        ButterKnife.unbind(this);
    }
}

/*
 * Searches by keyword with a debounce and keeps a search history. Each text change removes the
 * pending search message and posts it again 500 ms later, so httpSearch runs only after typing
 * pauses. An empty box shows the history; otherwise matches are fetched, shown in the result list
 * and the keyword is recorded. The history is a JSON list of strings in SharedPreferences, newest
 * first with no repeats. It is loaded at start and replaced into the grid adapter after each
 * successful search. Tapping a history item refills the box, which triggers the debounced search,
 * and tapping a child view of a result opens its detail page.
 */
package com.zaldelia.magnet.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.zaldelia.magnet.R;
import com.zaldelia.magnet.base.BaseApplication;
import com.zaldelia.magnet.base.BaseImmersiveActivity;
import com.zaldelia.magnet.callback.JsonCallback;
import com.zaldelia.magnet.common.Constant;
import com.zaldelia.magnet.common.SimpleWatcher;
import com.zaldelia.magnet.entity.BaseBean;
import com.zaldelia.magnet.entity.SearchBean;
import com.zaldelia.magnet.ui.adapter.SearchHistoryAdapter;
import com.zaldelia.magnet.ui.adapter.SearchResultAdapter;
import com.zaldelia.magnet.widget.ClearEditText;
import com.zaldelia.magnet.widget.decoration.Y_Divider;
import com.zaldelia.magnet.widget.decoration.Y_DividerBuilder;
import com.zaldelia.magnet.widget.decoration.Y_DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Des : 搜索页
 */
public class SearchActivity extends BaseImmersiveActivity {

    @BindView(R.id.et_search)
    ClearEditText etSearch;
    @BindView(R.id.ll_search_history)
    LinearLayout llSearchHistory;
    @BindView(R.id.rv_search_history)
    RecyclerView rvSearchHistory;
    @BindView(R.id.rv_search_result)
    RecyclerView rvSearchResult;

    /**
     * Backing list handed to the history adapter; later updates go through replaceData.
     */
    private List<String> mHistoryList;
    private List<SearchBean> mResultList;
    private SearchHistoryAdapter mHistoryAdapter;
    private SearchResultAdapter mResultAdapter;

    /**
     * The only message this activity's handler acts on; it triggers httpSearch.
     */
    private static final int SEARCH_MESSAGE_CODE = 0x100;

    /**
     * Set when a search request is sent and cleared in its success or error callback.
     */
    private boolean isSearching;
    /**
     * Created on the activity's thread with that thread's looper, so httpSearch runs on the thread
     * that owns the views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SEARCH_MESSAGE_CODE:
                    httpSearch();
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void initEvents() {
        //搜索按钮的回调
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return false;
            }
        });
        //搜索框变化监听
        etSearch.addTextChangedListener(new SimpleWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //延迟一段时间再搜索 防抖
                //移除原Handler 设置监听 如0.5s没变化则进行搜索
                mHandler.removeMessages(SEARCH_MESSAGE_CODE);
                // If "a" is typed at time t and "b" at t+200 ms, the first message is removed and
                // a single search runs at t+700 ms for "ab".
                mHandler.sendEmptyMessageDelayed(SEARCH_MESSAGE_CODE, 500);
            }
        });
        //设置历史记录item的点击
        mHistoryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // setText fires the text watcher, so choosing a history item runs a debounced
                // search; the selection then puts the cursor at the end of the text.
                etSearch.setText(mHistoryAdapter.getItem(position));
                etSearch.setSelection(mHistoryAdapter.getItem(position).length());
            }
        });
        //搜索结果item详情跳转
        mResultAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                SearchBean searchBean = mResultAdapter.getItem(position);
                //启动详情
                StockDetailActivity.start(mContext, searchBean.getName(), searchBean.getSn(), -1);
            }
        });
    }

    @Override
    protected void initData() {
        //读取本地历史记录
        getLocalHistory();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mHistoryList = new ArrayList<>();
        mHistoryAdapter = new SearchHistoryAdapter(mHistoryList);
        rvSearchHistory.setAdapter(mHistoryAdapter);
        // History items are laid out in a three-column grid.
        rvSearchHistory.setLayoutManager(new GridLayoutManager(mContext, 3));

        mResultList = new ArrayList<>();
        mResultAdapter = new SearchResultAdapter(mResultList);
        rvSearchResult.setAdapter(mResultAdapter);
        rvSearchResult.setLayoutManager(new LinearLayoutManager(mContext));
        // Every result row gets a bottom line of width 1f in #FF707070.
        rvSearchResult.addItemDecoration(new Y_DividerItemDecoration(mContext) {
            @Nullable
            @Override
            public Y_Divider getDivider(int itemPosition) {
                return new Y_DividerBuilder()
                        .setBottomSideLine(true, Color.parseColor("#FF707070"), 1f, 0f, 0f)
                        .create();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }


    @OnClick(R.id.tv_cancel)
    public void onViewClicked() {
        finish();
    }

    /**
     * 搜索接口请求
     */
    private void httpSearch() {
        // A request still in flight is cancelled before a new one is considered.
        if (isSearching) {
            //取消请求
            OkGo.getInstance().cancelTag(this);
        }
        // An empty box issues no request; it hides the results and shows the history again.
        if (TextUtils.isEmpty(etSearch.getText().toString())) {
            rvSearchResult.setVisibility(View.GONE);
            llSearchHistory.setVisibility(View.VISIBLE);
        } else {
            isSearching = true;
            final String content = etSearch.getText().toString();
            OkGo.<BaseBean<List<SearchBean>>>get("http://api.example:80/Api/Filter/index/")
                    .tag(mContext)
                    .params("keyword", content)
                    .execute(new JsonCallback<BaseBean<List<SearchBean>>>() {
                        @Override
                        public void onSuccess(Response<BaseBean<List<SearchBean>>> response) {
                            isSearching = false;
                            // The list is read from the body's data field.
                            List<SearchBean> searchBeanList = response.body().data;
                            //记录成功后的有内容搜索
                            saveHistory(content);
                            if (!rvSearchResult.isShown())
                                rvSearchResult.setVisibility(View.VISIBLE);
                            if (llSearchHistory.isShown())
                                llSearchHistory.setVisibility(View.INVISIBLE);
                            // Hands the keyword and the new list to the result adapter.
                            mResultAdapter.setKeyword(content, searchBeanList);
                        }

                        @Override
                        public void onError(Response<BaseBean<List<SearchBean>>> response) {
                            super.onError(response);
                            // Clearing the flag after an error keeps the next search from
                            // cancelling requests needlessly.
                            isSearching = false;
                        }
                    });
        }
    }

    /**
     * 保存搜索记录
     * string 便于存取
     */
    private void saveHistory(String content) {
        //缓存历史记录
        String history = SPUtils.getInstance().getString(Constant.KEY_SEARCH_HISTORY, "");
        // For example, a stored ["b","a"] and a search for "a" becomes ["a","b"]: the old entry is
        // removed and the keyword is inserted at index 0.
        String newJson;
        List<String> searchHistoryList;
        if (TextUtils.isEmpty(history)) {
            searchHistoryList = new ArrayList<>();
            searchHistoryList.add(content);
            newJson = BaseApplication.sGson.toJson(searchHistoryList, new TypeToken<List<String>>() {
            }.getType());
        } else {
            searchHistoryList = BaseApplication.sGson.fromJson(history, new TypeToken<List<String>>() {
            }.getType());
            // remove(Object) drops the first equal string, so each keyword appears at most once.
            if (searchHistoryList.contains(content))
                searchHistoryList.remove(content);
            searchHistoryList.add(0, content);//添加到首位
            newJson = BaseApplication.sGson.toJson(searchHistoryList, new TypeToken<List<String>>() {
            }.getType());
        }
        SPUtils.getInstance().put(Constant.KEY_SEARCH_HISTORY, newJson);
        // Updates the grid with the same list that was just written to preferences.
        mHistoryAdapter.replaceData(searchHistoryList);
    }

    /**
     * 读取缓存中的历史记录
     * string 便于存取
     */
    private void getLocalHistory() {
        // Nothing is shown when no history has been stored yet.
        if (sp2List() != null) {
            List<String> searchHistoryList = sp2List();
            mHistoryAdapter.replaceData(searchHistoryList);
        }
    }

    // History: String--List
    private List<String> sp2List() {
        // Returns null when no history is stored, otherwise the JSON string parsed back into a
        // list.
        String content = SPUtils.getInstance().getString(Constant.KEY_SEARCH_HISTORY, "");
        if (!TextUtils.isEmpty(content)) {
            return BaseApplication.sGson.fromJson(content, new TypeToken<List<String>>() {
            }.getType());
        }
        return null;
    }
}

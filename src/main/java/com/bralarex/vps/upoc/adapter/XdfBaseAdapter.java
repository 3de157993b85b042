/*
 * Generic base list adapter that keeps a context, the backing list, an inflater and a lazily
 * created loading dialog, with a flag recording whether it is shown. Subclasses call
 * showLoadingDialog before a request; onNetSuccess and onNetErr both dismiss it, so overrides
 * should call super to hide the dialog.
 */
package com.bralarex.vps.upoc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.bralarex.vps.yunpan.LoadingDialog;

import java.util.List;

public abstract class XdfBaseAdapter<T> extends BaseAdapter {

    /**
     * 上下文
     */
    protected Context context;

    /**
     * 页面小菊花
     */
    protected LoadingDialog loadingDialog;

    /**
     * 是否显示加载动画
     */
    private boolean isShowLoading;

    /**
     * 控件填充器
     */
    protected LayoutInflater layoutInflater;

    /**
     * 列表填充数据
     */
    protected List<T> objects;

    public XdfBaseAdapter(Context context, List<T> objects) {
        this.objects = objects;
        this.context = context;

        this.layoutInflater = LayoutInflater.from(context);
    }

    /**
     * 网络请求回调
     *
     * @param tag            请求名
     * @param jsonStr        返回数据
     * @param bodyParameters 请求参数
     */
    protected void onNetSuccess(int tag, String jsonStr, Object bodyParameters) {
        dismissLoadingDialog();
    }

    /**
     * 网络请求错误回调
     *
     * @param tag            请求名
     * @param jsonStr        错误信息
     * @param bodyParameters 请求参数
     */
    protected void onNetErr(int tag, String jsonStr, Object bodyParameters) {
        dismissLoadingDialog();
    }

    /**
     * 显示页面小菊花轮对话框
     */
    protected void showLoadingDialog() {
        // Created on first use and reused on later calls.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }


        loadingDialog.show();
        isShowLoading = true;
    }

    protected void showLoadingDialog(boolean isShowBg) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }

        loadingDialog.show();
        isShowLoading = true;
    }

    /**
     * 隐藏页面小菊花轮对话框
     */
    protected void dismissLoadingDialog() {
        // Safe to call before any dialog exists; the flag is cleared either way.
        if (loadingDialog != null)
            loadingDialog.dismiss();
        isShowLoading = false;
    }

    /**
     * 是否显示了加载动画
     *
     * @return 是否显示了加载动画
     */
    protected boolean isShowLoading() {
        return isShowLoading;
    }

}

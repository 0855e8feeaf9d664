/*
 * Tells a BaseQuickAdapter whether its load-more footer should offer another page or stop. Each
 * method compares what was received with a total from the response headers, with a page count, or
 * with a fixed page size of 10. The footer is settled by calling loadMoreComplete (more may
 * follow), loadMoreEnd (nothing more) or loadMoreFail. Header values that are not integers make
 * parseInt throw, and the catch blocks turn that into loadMoreEnd.
 */
package com.alrolix.recyclerview;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public class LoadMoreUtils {

    /**
     * Compares the size of datas with the X-Total-Count header: with a total of 50, 20 items keep
     * loading open and 50 items end it. Headers are checked before datas, so missing headers end
     * loading even when datas is null.
     */
    public static <T> void FinishLoading(okhttp3.Headers headers,
                                         BaseQuickAdapter baseQuickAdapter, List<T> datas) {
        if (baseQuickAdapter == null) return;
        if (headers == null) {
            baseQuickAdapter.loadMoreEnd();
            return;
        }
        if (datas == null) {
            baseQuickAdapter.loadMoreFail();
            return;
        }
        try {
            String tempStr = headers.get("X-Total-Count");
            if (TextUtils.isEmpty(tempStr)) {
                baseQuickAdapter.loadMoreEnd();
            } else if (datas.size() < Integer.parseInt(tempStr)) {
                baseQuickAdapter.loadMoreComplete();
            } else {
                baseQuickAdapter.loadMoreEnd();
            }
        } catch (Exception e) {
            e.printStackTrace();
            baseQuickAdapter.loadMoreEnd();
        }
    }

    public static <T> void FinishLoadingPage(okhttp3.Headers headers,
                                             BaseQuickAdapter baseQuickAdapter,
                                             List<T> oldDatas, List<T> newDatas, int page) {
        if (baseQuickAdapter == null) return;
        // white is computed before the null check so that every later loadMoreEnd(white) can use
        // it. It is true for a null batch or one with fewer than 10 items.
        boolean white = newDatas == null || newDatas.size() < 10;
        if (newDatas == null) {
            baseQuickAdapter.loadMoreFail();
            return;
        }
        // An empty page ends loading at once, whatever the headers say.
        if (newDatas.size() == 0) {
            baseQuickAdapter.loadMoreEnd(white);
            return;
        }
        // Without headers the 10-item page size decides. Ten or more old items keep loading open;
        // with no old list, a batch of 20 keeps it open and a batch of 15 ends it.
        if (headers == null) {
            if (oldDatas != null) {
                if (oldDatas.size() >= 10) {
                    baseQuickAdapter.loadMoreComplete();
                } else {
                    baseQuickAdapter.loadMoreEnd(white);
                }
            } else {
                if (newDatas.size() % 10 == 0) {
                    baseQuickAdapter.loadMoreComplete();
                } else {
                    baseQuickAdapter.loadMoreEnd(white);
                }
            }
            return;
        }
        try {
            String tempStr = headers.get("X-Total-Page");
            if (TextUtils.isEmpty(tempStr)) {
                tempStr = headers.get("x-total-page");
            }
            if (TextUtils.isEmpty(tempStr)) {
                if (oldDatas != null) {
                    if (oldDatas.size() >= 10) {
                        baseQuickAdapter.loadMoreComplete();
                    } else {
                        baseQuickAdapter.loadMoreEnd(white);
                    }
                } else {
                    if (newDatas.size() % 10 == 0) {
                        baseQuickAdapter.loadMoreComplete();
                    } else {
                        baseQuickAdapter.loadMoreEnd(white);
                    }
                }
                return;
            }
            if (TextUtils.isEmpty(tempStr)) {
                baseQuickAdapter.loadMoreEnd(white);
            } else if (oldDatas != null && oldDatas.size() == 0) {
                baseQuickAdapter.loadMoreEnd(white);
            } else if (page < Integer.parseInt(tempStr)) {
                baseQuickAdapter.loadMoreComplete();
            } else {
                baseQuickAdapter.loadMoreEnd(white);
            }
        } catch (Exception e) {
            e.printStackTrace();
            baseQuickAdapter.loadMoreEnd(white);
        }
    }

    /**
     * Treats the count as the result of the first page.
     */
    public static void FinishLoading(final int newDataSize,
                                     BaseQuickAdapter baseQuickAdapter) {
        FinishLoading(newDataSize, 1, baseQuickAdapter);
    }

    /**
     * An empty answer: on the first page the list is cleared and the empty view shown; on a later
     * page the rows already shown stay and the loading ends.
     */
    public static void FinishEmpty(boolean firstPage, BaseQuickAdapter baseQuickAdapter, List<?> list) {
        if (firstPage) {
            // isUseEmpty is switched on before the clear, so the redraw that notifyDataSetChanged
            // triggers can show the empty view.
            baseQuickAdapter.isUseEmpty(true);
            list.clear();
            baseQuickAdapter.notifyDataSetChanged();
        } else {
            baseQuickAdapter.loadMoreEnd();
        }
    }

    public static void FinishLoading(final int newDataSize,
                                     final int currentPage,
                                     BaseQuickAdapter baseQuickAdapter) {
        FinishLoading(newDataSize, currentPage, baseQuickAdapter,false);
    }

    /**
     * newDataSize is compared with currentPage × 10, so it acts as the total loaded so far. On
     * page 3, 30 items keep loading open and 25 end it. A currentPage below 1 counts as 1, so page
     * 0 needs 10 items.
     */
    public static void FinishLoading(final int newDataSize,
                                     final int currentPage,
                                     BaseQuickAdapter baseQuickAdapter, boolean isWhite) {
        if (newDataSize >= (currentPage < 1 ? 1 : currentPage) * 10) {
            baseQuickAdapter.loadMoreComplete();
        } else {
            baseQuickAdapter.loadMoreEnd(isWhite);
        }
    }

    /**
     * The new list is turned into an array and passed in the Object[] position, while oldDatas
     * goes into the List position of the overload below.
     */
    public static <T> void FinishLoading(okhttp3.Headers headers,
                                         BaseQuickAdapter baseQuickAdapter,
                                         List<T> datas, List<T> oldDatas) {
        // A null new list counts as a failed load.
        if(datas == null){
            if (baseQuickAdapter != null) baseQuickAdapter.loadMoreFail();
            return;
        }
        FinishLoading(headers,baseQuickAdapter,datas.toArray(),oldDatas);
    }

    /**
     * Works like FinishLoadingPage but is driven by an item total. X-Total-Count, or failing that
     * x-total-count, is compared with the size of datas. When headers are absent, or neither
     * header has a value, the 10-item page-size rule decides instead.
     */
    public static <T> void FinishLoading(okhttp3.Headers headers,
                                         BaseQuickAdapter baseQuickAdapter, Object[] oldDatas, List<T> datas) {
        if (baseQuickAdapter == null) return;
        boolean white = datas == null || datas.size() < 10;
        if (datas == null) {
            baseQuickAdapter.loadMoreFail();
            return;
        }
        if (datas.size() == 0) {
            baseQuickAdapter.loadMoreEnd(white);
            return;
        }
        if (headers == null) {
            if (oldDatas != null) {
                if (oldDatas.length >= 10) {
                    baseQuickAdapter.loadMoreComplete();
                } else {
                    baseQuickAdapter.loadMoreEnd(white);
                }
            } else {
                if (datas.size() % 10 == 0) {
                    baseQuickAdapter.loadMoreComplete();
                } else {
                    baseQuickAdapter.loadMoreEnd(white);
                }
            }
            return;
        }
        try {
            String tempStr = headers.get("X-Total-Count");
            if (TextUtils.isEmpty(tempStr)) {
                tempStr = headers.get("x-total-count");
            }
            if (TextUtils.isEmpty(tempStr)) {
                if (oldDatas != null) {
                    if (oldDatas.length >= 10) {
                        baseQuickAdapter.loadMoreComplete();
                    } else {
                        baseQuickAdapter.loadMoreEnd(white);
                    }
                } else {
                    if (datas.size() % 10 == 0) {
                        baseQuickAdapter.loadMoreComplete();
                    } else {
                        baseQuickAdapter.loadMoreEnd(white);
                    }
                }
                return;
            }
            if (TextUtils.isEmpty(tempStr)) {
                baseQuickAdapter.loadMoreEnd(white);
            } else if (oldDatas != null && oldDatas.length == 0) {
                baseQuickAdapter.loadMoreEnd(white);
            } else if (datas.size() < Integer.parseInt(tempStr)) {
                baseQuickAdapter.loadMoreComplete();
            } else {
                baseQuickAdapter.loadMoreEnd(white);
            }
        } catch (Exception e) {
            e.printStackTrace();
            baseQuickAdapter.loadMoreEnd(white);
        }
    }
}

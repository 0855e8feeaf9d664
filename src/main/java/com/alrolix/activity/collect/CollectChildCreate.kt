/*
 * Creates a new folder or renames an existing one, choosing the mode by whether the "folderId"
 * argument is empty. loadData reads the arguments, sets the title and button labels for that mode,
 * and prefills the name field. On confirm, the field's text goes to FolderApi.folderCreate or
 * FolderApi.folderEdit. On success the parent DialogCollect is told through
 * postCreateFolderListener and then closed. A text watcher keeps confirm usable only while the
 * field holds text.
 */
package com.alrolix.activity.collect

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.alrolix.baseutils.api.FolderApi
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.fragment.BaseFragment
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException
import okhttp3.Headers

class CollectChildCreate : BaseFragment() {
    /**
     * An empty value means create mode, and any other value is the folder to rename; loadData sets
     * it.
     */
    private var folderId: String = ""

    override fun getContentViewId(): Int {
        return R.layout.fragment_collect_child_create
    }

    override fun initView() {

    }

    override fun setListeners() {
        requireView().findViewById<ImageView>(R.id.btn_back).debounceClick {
            (parentFragment as? DialogCollect)?.popBackStack()
        }
        requireView().findViewById<TextView>(R.id.btn_confirm).debounceClick {
            // No folder id means a new folder is created, otherwise the existing one is renamed
            if (TextUtils.isEmpty(folderId)) {
                showLoading()
                // The name is read from the field at click time and sent as typed.
                FolderApi.folderCreate(requireView().findViewById<EditText>(R.id.et).text.toString(), object : HttpNewListener<Any> {
                    override fun HttpSucceed(data: String, headers: Headers?, bean: Any?) {
                        dismissLoading2()
                        (parentFragment as? DialogCollect)?.let {
                            // Create reports null to the listener, while edit reports the new
                            // name.
                            it.postCreateFolderListener(null)
                            it.close()
                        }
                    }

                    override fun HttpFail(apiException: ApiException?) {
                        dismissLoading2()
                    }
                })
            } else {
                showLoading()
                // Read once before the request, so the name reported on success is the one that
                // was sent even if the field changes meanwhile.
                val name = requireView().findViewById<EditText>(R.id.et).text.toString()
                FolderApi.folderEdit(name,
                        folderId, object : HttpNewListener<Any> {
                    override fun HttpSucceed(data: String, headers: Headers?, bean: Any?) {
                        dismissLoading2()
                        (parentFragment as? DialogCollect)?.let {
                            // The name reported is the one that was sent with the request.
                            it.postCreateFolderListener(name)
                            it.close()
                        }
                    }

                    override fun HttpFail(apiException: ApiException?) {
                        dismissLoading2()
                    }
                })
            }

        }
        requireView().findViewById<EditText>(R.id.et).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Example: clearing the field disables confirm and fades it to 0.3 alpha, and
                // typing one character restores it to enabled at 1f.
                requireView().findViewById<TextView>(R.id.btn_confirm).isEnabled = !TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.et).text)
                requireView().findViewById<TextView>(R.id.btn_confirm).alpha = if (!TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.et).text)) 1f else 0.3f
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

    }

    override fun loadData() {
        // A missing argument falls back to "", so a fragment built without "folderId" opens in
        // create mode.
        folderId = arguments?.getString("folderId") ?: ""
        val folderName = arguments?.getString("folderName") ?: ""
        val isEmpty = TextUtils.isEmpty(folderId)
        // With folderId "" the title and button read as create, and with any id they read as edit.
        requireView().findViewById<TextView>(R.id.tv_title)!!.text = if (isEmpty) "新建收藏夹" else "编辑收藏夹"
        requireView().findViewById<TextView>(R.id.btn_confirm)!!.text = if (isEmpty) "创建" else "完成"
        // In edit mode this shows the current name; otherwise it is the "folderName" argument or
        // "".
        requireView().findViewById<EditText>(R.id.et)!!.setText(folderName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val TAG = "collect_child_create"

        fun newInstance(mBundle: Bundle? = null): CollectChildCreate {
            CollectChildCreate()
                    .let {
                        // A null bundle is replaced by an empty one, which leaves folderId empty
                        // and starts the screen in create mode.
                        it.arguments = mBundle ?: Bundle()
                        return it
                    }
        }
    }

}

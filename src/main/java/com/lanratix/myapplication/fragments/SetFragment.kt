/*
 * Builds a settings page as three titled sections in a QMUI grouped list after the view is
 * created. The first section holds a version row whose tap does nothing. The second has two rows
 * that open WebActivity, differing only in an integer "yhxy" extra. The third has a contact row
 * that sends an ACTION_SEND intent through a chooser. Only the version row is kept in a field; the
 * other rows are local to onViewCreated.
 */
package com.lanratix.myapplication.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView
import com.lanratix.myapplication.R
import com.lanratix.myapplication.WebActivity

class SetFragment : Fragment() {
    /**
     * Null until onViewCreated assigns it. The version text is fixed in its label string rather
     * than read at run time.
     */
    var versionItem: QMUICommonListItemView? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_set, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 20 dp in pixels for this display, used as the left icon width in every section.
        val size = QMUIDisplayHelper.dp2px(requireContext(), 20)

        versionItem = requireView().findViewById<QMUIGroupListView>(R.id.qgrouplist).createItemView("当前版本：1.0.8")
        versionItem!!.accessoryType = QMUICommonListItemView.ACCESSORY_TYPE_NONE

        val item2 = requireView().findViewById<QMUIGroupListView>(R.id.qgrouplist).createItemView("用户协议")
        item2.accessoryType = QMUICommonListItemView.ACCESSORY_TYPE_NONE
        val item3 = requireView().findViewById<QMUIGroupListView>(R.id.qgrouplist).createItemView("隐私说明")
        item3.accessoryType = QMUICommonListItemView.ACCESSORY_TYPE_NONE
        val item4 = requireView().findViewById<QMUIGroupListView>(R.id.qgrouplist).createItemView("联系我们contact@mail.example")
        item4.accessoryType = QMUICommonListItemView.ACCESSORY_TYPE_NONE
        QMUIGroupListView.newSection(activity)
            .setTitle("版本信息")
            .setLeftIconSize(size, ViewGroup.LayoutParams.WRAP_CONTENT)
            .addItemView(versionItem, View.OnClickListener {

            })
            .addTo(requireView().findViewById<QMUIGroupListView>(R.id.qgrouplist))
        QMUIGroupListView.newSection(activity)
            .setTitle("隐私说明")
            .setLeftIconSize(size, ViewGroup.LayoutParams.WRAP_CONTENT)
            .addItemView(item2, object : View.OnClickListener {
                override fun onClick(view: View) {
                    val intent = Intent(activity, WebActivity::class.java)
                    // The two privacy rows differ only in this value: 0 here and 1 for the next
                    // row.
                    intent.putExtra("yhxy", 0)
                    startActivity(intent)
                }
            }).addItemView(item3, object : View.OnClickListener {
                override fun onClick(view: View) {
                    val intent = Intent(activity, WebActivity::class.java)
                    intent.putExtra("yhxy", 1)
                    startActivity(intent)
                }
            })
            .addTo(requireView().findViewById<QMUIGroupListView>(R.id.qgrouplist))
        QMUIGroupListView.newSection(activity)
            .setTitle("联系我们")
            .setLeftIconSize(size, ViewGroup.LayoutParams.WRAP_CONTENT)
            .addItemView(item4, object : View.OnClickListener {
                override fun onClick(view: View) {
                    // Builds a send intent with the recipient, the plain-text type and a chooser
                    // title.
                    val data = Intent(Intent.ACTION_SEND)
                    data.data = Uri.parse("mailto")
                    // The single recipient matches the address shown in the item4 label.
                    val tos = arrayOf("contact@mail.example")
                    // Mail apps read the recipients as a string array.
                    data.putExtra(Intent.EXTRA_EMAIL, tos)
                    data.type = "text/plain"
                    // Wrapping the intent in a chooser makes the system show an app picker with
                    // this title on each tap.
                    startActivity(Intent.createChooser(data, "发送邮件"))
                }
            })
            .addTo(requireView().findViewById<QMUIGroupListView>(R.id.qgrouplist))
    }
}

/*
 * Builds a three-section tool menu in a QMUI grouped list once the view exists. Every row starts
 * an activity, except the first row of the first section, which toggles the back camera's torch.
 * On a torch tap, the CameraManager is fetched lazily and mTorchCallback is registered on API 23+.
 * toggleLight is then called with the negation of isFlashLightOn. The callback rewrites
 * isFlashLightOn whenever the system reports a torch change, so each tap flips the state the
 * system last reported. onDestroy unregisters that callback.
 */
package com.lanratix.myapplication.fragments

import android.content.Context
import android.content.Intent
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView
import com.lanratix.myapplication.AiqingwenanActivity
import com.lanratix.myapplication.CyuActivity
import com.lanratix.myapplication.DeviceInfoActivity
import com.lanratix.myapplication.R
import com.lanratix.myapplication.RandomActivity
import com.lanratix.myapplication.ScroolZimuActivity
import com.lanratix.myapplication.WebActivity
import com.lanratix.myapplication.WebXActivity
import com.lanratix.myapplication.XiaoHuaActivity
import com.lanratix.myapplication.XrjupaiActivity

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class HomeFragment : Fragment() {
    var itemaccount: QMUICommonListItemView? = null
    /**
     * Null until the first flashlight tap assigns it. toggleLight dereferences it with !!, so it
     * must only run after that assignment.
     */
    private var mCameraManager: CameraManager? = null
    /**
     * Mirrors the torch state reported by mTorchCallback, not the value last requested. It starts
     * false, so the first tap asks for the torch to go on.
     */
    private var isFlashLightOn: Boolean = false


    private val mCurrentDialogStyle = R.style.QMUI_Dialog
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The torch callback that a flashlight tap registers goes with the fragment.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The safe call skips this when the flashlight row was never tapped, since the manager
            // is then still null.
            mCameraManager?.unregisterTorchCallback(mTorchCallback)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 20 dp converted to pixels for this display's density. It is used as the left icon width
        // in all three sections, with the height wrapping content.
        val size = QMUIDisplayHelper.dp2px(requireContext(), 20)

        // Each row is created from the qgrouplist view, but it only becomes visible once
        // addItemView puts it in a section and addTo adds that section to the list.
        val item11 = requireView().findViewById<QMUIGroupListView>(R.id.qgrouplist).createItemView("手电筒")
        item11.accessoryType = QMUICommonListItemView.ACCESSORY_TYPE_NONE
        val item12 = requireView().findViewById<QMUIGroupListView>(R.id.qgrouplist).createItemView("滚动字幕")
        item12.accessoryType = QMUICommonListItemView.ACCESSORY_TYPE_NONE
        val item13 = requireView().findViewById<QMUIGroupListView>(R.id.qgrouplist).createItemView("查看设备信息")
        item13.accessoryType = QMUICommonListItemView.ACCESSORY_TYPE_NONE

        val item14 = requireView().findViewById<QMUIGroupListView>(R.id.qgrouplist).createItemView("随机字符生成")
        item14.accessoryType = QMUICommonListItemView.ACCESSORY_TYPE_NONE
        // Sections appear in the order their addTo calls run, so this one is shown first.
        QMUIGroupListView.newSection(activity)
            .setTitle("日常工具")
            .setLeftIconSize(size, ViewGroup.LayoutParams.WRAP_CONTENT)
            .addItemView(item11, object : View.OnClickListener {
                override fun onClick(view: View) {
                    // Below Lollipop a tap does nothing, because camera2 is unavailable there.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        if (mCameraManager == null) {
                            mCameraManager = requireActivity().getSystemService(Context.CAMERA_SERVICE) as CameraManager
                        }

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // With a null handler the callback is delivered on the current
                            // thread's looper, here the main thread that handled the click.
                            mCameraManager!!.registerTorchCallback(mTorchCallback, null)
                        }
                        // For example, with isFlashLightOn false this requests true. Once the
                        // callback reports the change, isFlashLightOn becomes true and the next
                        // tap passes false.
                        toggleLight(!isFlashLightOn)
                    }
                }
            })
            .addItemView(item12, object : View.OnClickListener {
                override fun onClick(view: View) {
                    startActivity(Intent(activity, ScroolZimuActivity::class.java))
                }

            })
            .addItemView(item13, object : View.OnClickListener {
                override fun onClick(view: View) {
                    startActivity(Intent(activity, DeviceInfoActivity::class.java))
                }
            })
            .addItemView(item14, object : View.OnClickListener {
                override fun onClick(view: View) {
                    startActivity(Intent(activity, RandomActivity::class.java))
                }
            })
            .addTo(requireView().findViewById<QMUIGroupListView>(R.id.qgrouplist))

        val item21 = requireView().findViewById<QMUIGroupListView>(R.id.qgrouplist).createItemView("随机笑话")
        item21.accessoryType = QMUICommonListItemView.ACCESSORY_TYPE_NONE
        val item22 = requireView().findViewById<QMUIGroupListView>(R.id.qgrouplist).createItemView("本地成语查询")
        item22.accessoryType = QMUICommonListItemView.ACCESSORY_TYPE_NONE
        val item23 = requireView().findViewById<QMUIGroupListView>(R.id.qgrouplist).createItemView("随机爱情文案")
        item23.accessoryType = QMUICommonListItemView.ACCESSORY_TYPE_NONE
        val item24 = requireView().findViewById<QMUIGroupListView>(R.id.qgrouplist).createItemView("小人举牌")
        item24.accessoryType = QMUICommonListItemView.ACCESSORY_TYPE_NONE
        // The second section is built the same way, and each of its four rows only starts an
        // activity.
        QMUIGroupListView.newSection(activity)
            .setTitle("文字工具")
            .setLeftIconSize(size, ViewGroup.LayoutParams.WRAP_CONTENT)
            .addItemView(item21, object : View.OnClickListener {
                override fun onClick(view: View) {
                    startActivity(Intent(activity, XiaoHuaActivity::class.java))
                }
            })
            .addItemView(item22, object : View.OnClickListener {
                override fun onClick(view: View) {
                    startActivity(Intent(activity, CyuActivity::class.java))
                }
            })
            .addItemView(item23, object : View.OnClickListener {
                override fun onClick(view: View) {
                    startActivity(Intent(activity, AiqingwenanActivity::class.java))
                }
            })
            .addItemView(item24, object : View.OnClickListener {
                override fun onClick(view: View) {
                    startActivity(Intent(activity, XrjupaiActivity::class.java))
                }
            })
            .addTo(requireView().findViewById<QMUIGroupListView>(R.id.qgrouplist))

        val item31 = requireView().findViewById<QMUIGroupListView>(R.id.qgrouplist).createItemView("敬请期待")
        item31.accessoryType = QMUICommonListItemView.ACCESSORY_TYPE_NONE
        // The last section holds a single row that opens WebActivity with no extras, unlike the
        // two SetFragment rows, which pass "yhxy".
        QMUIGroupListView.newSection(activity)
            .setTitle("更多工具")
            .setLeftIconSize(size, ViewGroup.LayoutParams.WRAP_CONTENT)
            .addItemView(item31, object : View.OnClickListener {
                override fun onClick(view: View) {
                    startActivity(Intent(activity, WebActivity::class.java))
                }
            })
            .addTo(requireView().findViewById<QMUIGroupListView>(R.id.qgrouplist))
    }

    /**
     * Starts WebXActivity, passing the given integer under the "gongjuid" extra.
     */
    private fun startWebYemian(gongjuid: Int) {
        val intent = Intent(activity, WebXActivity::class.java)
        intent.putExtra("gongjuid", gongjuid)
        startActivity(intent)
    }

    /**
     * Walks cameraIdList in order and switches the torch on the first camera that has a flash and
     * faces back. If no camera matches, nothing changes. A CameraAccessException is printed and
     * swallowed, so callers never see a failure. mCameraManager must already be set.
     */
    fun toggleLight(light: Boolean) {
        try {
            val cameraIds = mCameraManager!!.cameraIdList
            for (id in cameraIds) {
                val cameraCharacteristics = mCameraManager!!.getCameraCharacteristics(id)
                //查询该摄像头组件是否包含闪光灯
                val flashAvailable =
                    cameraCharacteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE)
                //查询摄像头组件的朝向
                val lensFacing = cameraCharacteristics.get(CameraCharacteristics.LENS_FACING)
                // Both characteristics come back as nullable boxed values, hence the null checks.
                // Front-facing cameras are skipped even when they have a flash.
                if (flashAvailable != null && flashAvailable && lensFacing != null
                    && lensFacing == CameraCharacteristics.LENS_FACING_BACK
                ) {
                    //打开或关闭手电筒
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        mCameraManager!!.setTorchMode(id, light)
                    }
                    // Returning here means at most one camera is switched, even on versions where
                    // the set call above is skipped.
                    return
                }
            }
        } catch (e: CameraAccessException) {
            e.printStackTrace()
        }
    }

    // Torch callbacks exist only from API 23 on
    private val mTorchCallback: CameraManager.TorchCallback =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            object : CameraManager.TorchCallback() {
                override fun onTorchModeChanged(cameraId: String, enabled: Boolean) {
                    super.onTorchModeChanged(cameraId, enabled)
                    // This takes the enabled value from whichever camera reported last, without
                    // checking cameraId.
                    isFlashLightOn = enabled
                }
            }
        } else {
            TODO("VERSION.SDK_INT < M")
        }
}

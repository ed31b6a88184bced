/*
 * Fills eleven labelled text views, tv_01 through tv_11, with facts about the device. onCreate
 * wires the back button, then reads values from HardwareData, GeneralData and the CpuUtils,
 * OtherUtils and PhoneUtils helpers. It writes each value, prefixed by a label, into its view.
 * Nothing refreshes afterwards, so the screen shows the values as they were when it was created.
 */
package com.lanratix.myapplication

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.zy.devicelibrary.data.GeneralData
import com.zy.devicelibrary.data.HardwareData
import com.zy.devicelibrary.utils.CpuUtils
import com.zy.devicelibrary.utils.OtherUtils
import com.zy.devicelibrary.utils.PhoneUtils

class DeviceInfoActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_device_info)


        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }

        })

        // Both data objects are created once and shared by all the lines below.
        var hardwareData = HardwareData()
        var generalData = GeneralData()
        // The label and the word Android are joined to the release with no space, so a release of
        // 13 shows as "Android版本:Android13".
        findViewById<TextView>(R.id.tv_01).setText("Android版本:" + "Android" + hardwareData.release)
        findViewById<TextView>(R.id.tv_02).setText("API等级:" + hardwareData.sdk_version_code)
        findViewById<TextView>(R.id.tv_03).setText("设备型号:" + hardwareData.model)
        findViewById<TextView>(R.id.tv_04).setText("设备品牌:" + hardwareData.brand)
        findViewById<TextView>(R.id.tv_05).setText("语言:" + generalData.locale_display_language)
        findViewById<TextView>(R.id.tv_06).setText("时区:" + generalData.time_zone_id)
        findViewById<TextView>(R.id.tv_07).setText("CPU:" + CpuUtils.getCpuName())
        findViewById<TextView>(R.id.tv_08).setText("制造商:" + hardwareData.manufacturer)
        findViewById<TextView>(R.id.tv_09).setText("显示屏亮度:" + OtherUtils.getBrightness())
        findViewById<TextView>(R.id.tv_10).setText("设备分辨率:" + hardwareData.resolution)
        findViewById<TextView>(R.id.tv_11).setText("网络运营商名称:" + PhoneUtils.getSimOperatorName())

    }
}

/*
 * Shared helpers for centered custom toasts, saving a Bitmap to a file, and formatting numbers
 * into 万 or 亿 units. getFormatStr calls getVolNum to choose the unit, then calls format2TwoPoint
 * to render the scaled value.
 */
package com.zaldelia.magnet.util;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.zaldelia.magnet.R;
import com.zaldelia.magnet.common.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;

public class Util {

    /**
     * 默认显示时长的提示
     */
    public static void showToast(@StringRes int resId) {
        // Gravity is set on ToastUtils before every show. The inflated toast_layout must contain
        // tv_desc for the text to be set.
        ToastUtils.setGravity(Gravity.CENTER, 0, 0);
        View view = ToastUtils.showCustomShort(R.layout.toast_layout);
        TextView tv = view.findViewById(R.id.tv_desc);
        tv.setText(Utils.getApp().getResources().getString(resId));
    }

    public static void showToast(String desc) {
        ToastUtils.setGravity(Gravity.CENTER, 0, 0);
        View view = ToastUtils.showCustomShort(R.layout.toast_layout);
        TextView tv = view.findViewById(R.id.tv_desc);
        tv.setText(desc);
    }

    /**
     * 保存图片到指定路径
     *
     * @param bmp                     图片bitmap
     * @param desFilename             保存路径
     * @param format                  保存格式
     * @param recycleBitmapSavedFile  保存完是否回收图片
     * @param quality                 保存图片质量(100质量最好)
     * @return 成功为true，否则false
     */
    public static boolean saveBitmap(Bitmap bmp, String desFilename,
                                     CompressFormat format, boolean recycleBitmapSavedFile,
                                     int quality) {
        // Stays false when the bitmap is null or recycled, the filename is empty, or any caught
        // exception occurs.
        boolean ret = false;
        try {
            if (bmp != null && !bmp.isRecycled()
                    && !TextUtils.isEmpty(desFilename)) {

                File file = new File(desFilename);
                // A bare filename has no parent, so getParentFile() returns null and the resulting
                // NullPointerException is caught below, giving false.
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                // Deleting first means the new image replaces any existing file at that path.
                if (file.exists()) {
                    file.delete();
                }
                file.createNewFile();
                FileOutputStream outStream = new FileOutputStream(file);
                // A null format falls back to JPEG. Bitmap.compress expects a quality from 0 to
                // 100.
                boolean compress = bmp.compress(format == null ? CompressFormat.JPEG
                        : format, quality, outStream);

                outStream.flush();
                outStream.close();
                // Recycling happens only after the stream is closed. The caller must not draw or
                // reuse bmp after passing true.
                if (recycleBitmapSavedFile) {
                    bmp.recycle();
                }
                ret = compress;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 格式化保留两位小数
     *
     * @param d 原始数字
     * @return 保留两位成功的值。
     */
    public static String format2TwoPoint(float d) {
        // "0.00" always gives two decimals, e.g. 3.456 becomes "3.46" and 5 becomes "5.00", using
        // the default locale's symbols.
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        return decimalFormat.format(d);
    }
    /**
     * 得到幂次数目对应的万亿
     * @param num
     * @return
     */
    public static String getVolNum(float num){
        // e is the power of ten, e.g. 9999 gives 3 (""), 12345 gives 4 (万) and 120000000 gives 8
        // (亿). For zero or negative input, log10 yields -Infinity or NaN, which cast to a value
        // below 4, so "" is returned.
        int e = (int) Math.floor(Math.log10(num));
        if (e<4){
            return "";
        }else if (e<8){
            return "万";
        }else {
            return "亿";
        }
    }

    /**
     * 根据数目得到对应的格式化好的字符串
     * @param num
     * @return
     */
    public static String getFormatStr(float num){
        // For example, 123456 maps to 万, so it is divided by 10000 and rendered as "12.35万". The 亿
        // case divides by Constant.ONE_YI instead.
        if ("亿".equals(getVolNum(num))){
            return format2TwoPoint(num/Constant.ONE_YI)+"亿";
        }
        if ("万".equals(getVolNum(num))){
            return format2TwoPoint(num/10000f)+"万";
        }
        return format2TwoPoint(num);
    }
}

/*
 * Runs the native preview recognizer on a JPEG frame and turns its per-line results into a
 * ResultData, or returns null when nothing usable comes back. Front and back cards map different
 * line-type codes onto different fields. For both sides, a raw photo is rebuilt from the frame.
 * When a save directory is given, that photo is written there, and its absolute path and the
 * reported rotation are stored in the result.
 */
package com.pelrofen.idcardscan.sdk;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.pelrofen.nativelib.IDCardScan;

import java.io.File;

public class BaseSDK extends SDK {

	protected ResultData recognize(byte[] jpgDatas,int width,int height,String SDPath) {
		IDCardScan.Result retResult = new IDCardScan.Result();
		long start = System.currentTimeMillis();
		int result=IDCardScan.RecognizeCardPreview(jpgDatas, width, height, retResult,0);
		long end = System.currentTimeMillis();

		// Positive return codes and -0x7 both go on to read the result; any other code, or an
		// empty result, falls through to null.
		if (result > 0 || result == -0x7 ) {
			if (!retResult.isEmpty()) {
				ResultData resultData=new ResultData();
				// Only the native call is timed, in milliseconds, and stored as text: a start of
				// 1000 and an end of 1042 gives "42".
				resultData.setRegtime((end-start)+"");
				// card type 0: front side
				if (retResult.getCardType() == 0) {
					resultData.setIsFront(true);
					for (int i = 0; i < retResult.linesNum; i++) {
						String temp = retResult.lineText[i];
						switch (retResult.lineType[i]) {
						case 5:
							resultData.setAddress(temp);
							break;
						case 4:
							resultData.setBirthday(temp);
							break;
						case 0:
							resultData.setId(temp);
							break;
						case 1:
							resultData.setName(temp);
							break;
						case 2:
							resultData.setSex(temp);
							break;
						case 3:
							resultData.setNational(temp);
							break;
						default:
							break;
						}
					}
					Bitmap bitmap=getRawPhoto(jpgDatas,width,height,retResult);
					if (bitmap != null && !TextUtils.isEmpty(SDPath)) {
						resultData.setAngel(retResult.rotateAngle);
						String path=getDateAsNameOriImg()+".jpg";
						File file=new File(SDPath,path);
		                resultData.setOriImagePath(file.getAbsolutePath());
		                // The path is recorded before saveBitmap runs, and the bitmap is recycled
		                // straight after, so it must not be touched later.
		                saveBitmap(SDPath, path, bitmap);
		                bitmap.recycle();				
					}
					return resultData;
				// card type 2: back side
				} else if (retResult.getCardType() == 2) {
					resultData.setIsFront(false);
					for (int i = 0; i < retResult.lineType.length; i++) {
						String text = retResult.lineText[i];
						switch (retResult.lineType[i]) {
						case 14:
							resultData.setIssueauthority(text);
							break;
						case 7:
							resultData.setValidity(text);
							break;
						default:
							break;
						}
					}
					Bitmap bitmap=getRawPhoto(jpgDatas,width,height,retResult);
					if (bitmap != null && !TextUtils.isEmpty(SDPath)) {
						String path=getDateAsNameTrimImg()+".jpg";
						resultData.setAngel(retResult.rotateAngle);
						File file=new File(SDPath,path);
						resultData.setOriImagePath(file.getAbsolutePath());
		                saveBitmap(SDPath, path, bitmap);
		                bitmap.recycle();				
					}
					return resultData;
				}
			}
		}		
		// Card types other than 0 and 2 also end here.
		return null;
	}
	
	
}

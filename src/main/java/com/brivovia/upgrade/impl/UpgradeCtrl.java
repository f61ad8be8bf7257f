/*
 * Runs the online upgrade check and applies its outcome. start() asks the gateway for a verdict,
 * and handleUpgradeResponse then either reports that nothing is needed, restores a rollback from
 * the local backup zip, or downloads a new zip. doDownload checks the zip's MD5 and length, unzips
 * it into the temp folder and moves the native library into place. mIsNeedDownloadRollback is set
 * in handleUpgradeResponse and read by doDownload and handleRollback, so it must be set before
 * either runs. The listener gets onSuccessful with RESULT_NORMAL_UPGRADE or RESULT_FORCE_UPGRADE,
 * or an error.
 */
package com.brivovia.upgrade.impl;

import android.app.Activity;
import android.text.TextUtils;

import com.brivovia.apmsdk.framework.common.CommonVars;
import com.brivovia.apmsdk.framework.common.SharePreferenceCustom;
import com.brivovia.apmsdk.framework.common.utils.APNUtil;
import com.brivovia.apmsdk.framework.common.utils.FileUtil;
import com.brivovia.apmsdk.framework.common.utils.VersionUtil;
import com.brivovia.apmsdk.framework.log.utils.LogUtil;
import com.brivovia.payment.biz.api.GatewayService;
import com.brivovia.payment.core.CoreDispatcher;
import com.brivovia.payment.lib.protocol.IShareVarsOperater;
import com.brivovia.payment.sdk.NativeApi;
import com.brivovia.payment.sdk.SDKCallbackListener;
import com.brivovia.payment.sdk.SDKError;
import com.brivovia.upgrade.download.Downloader;
import com.brivovia.upgrade.ui.DownloadProgressCallback;
import com.brivovia.upgrade.utils.SdkPreference;
import com.brivovia.upgrade.utils.StreamMd5Computer;
import com.brivovia.upgrade.utils.UpgradeLog;
import com.brivovia.upgrade.utils.ZipUtil;

import java.io.File;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>描述：在线升级流程管理类</p>
 */
public class UpgradeCtrl {
	private static final String TAG = "UpgradeCtrl";

	private static final String SERVICE = "com.aligames.update.check";

	private static final String UCPAYSDK_FOLDER = "ucpaysdk";

	private static final String DOWNLOAD_FOLDER = "download";

	private static final String TEMP_FOLDER = "temp";

	private static final String BACKUP_FOLDER = "backup";

	private static final String ASSETS_UCPAYSDK = "UCPaySDK";

	private static final String RESOURCE_ZIP = "resource.zip";

	private static final String TEMP_ZIP = "temp.zip";

	/**
	 * Values of the response's update_type. Any value other than 1 runs the background download.
	 */
	private static final int UPGRADE_TYPE_SILENT_UPGRADE = 0;

	private static final int UPGRADE_TYPE_FORCE_UPGRADE = 1;

	/**
	 * Codes passed to onSuccessful: 1 means the SDK files were replaced or will be once the
	 * blocking download ends, 0 means the caller may go on at once.
	 */
	private static final int RESULT_NORMAL_UPGRADE = 0;

	private static final int RESULT_FORCE_UPGRADE = 1;

	// 不需要升级
	private static final int CHECK_RESULT_NO_NEED_UPGRADE = 0;
	// 需要升级
	private static final int CHECK_RESULT_NEED_UPGRADE = 1;
	private static final int CHECK_RESULT_NEED_ROLLBACK =2;

    /**
     * True only when a rollback must be fetched because the backup zip is missing or its MD5
     * doesn't match.
     */
    private boolean mIsNeedDownloadRollback =false;

	private final String mTmpFolder;

	private final String mDownloadFolder;

	private final String mZipFilePath;

	private final String mTempZipFile;

	private final String mBackupZipFile;

	private final String mFilesSDKFolder;

    private final String mShellVersion;

	private final Activity mActivity;

	private final SDKCallbackListener mListener;


	public UpgradeCtrl(Activity context, SDKCallbackListener listener) {
		mActivity = context;
		mListener = listener;
		// With files dir F this gives temp F/ucpaysdk/temp, zip F/ucpaysdk/download/resource.zip,
		// temp zip F/ucpaysdk/download/temp.zip, backup F/ucpaysdk/backup/resource.zip and SDK
		// folder F/UCPaySDK.
		String baseFolder = mActivity.getFilesDir() + File.separator + UCPAYSDK_FOLDER;
		mTmpFolder = baseFolder + File.separator + TEMP_FOLDER;
		mDownloadFolder = baseFolder + File.separator + DOWNLOAD_FOLDER;
		mZipFilePath = mDownloadFolder + File.separator + RESOURCE_ZIP;
		mTempZipFile = mDownloadFolder + File.separator + TEMP_ZIP;
		mBackupZipFile = baseFolder + File.separator + BACKUP_FOLDER + File.separator + RESOURCE_ZIP;
		mFilesSDKFolder = mActivity.getFilesDir() + File.separator + ASSETS_UCPAYSDK;
        mShellVersion = CoreDispatcher.getInstance().getShellVersion();
	}

	/********************************************************
	 * start upgrade flow
	 *******************************************************/
	public void start() {
		UpgradeLog.d(TAG, "检查网络状态...");
		// Without a network the listener gets an error and no request is sent.
		if (APNUtil.isNetworkAvailable(mActivity)) {
			String currentVersion = IShareVarsOperater.getSDK_VERSION();
			UpgradeLog.d(TAG, "开始检查版本:当前版本=" + currentVersion);
			// A blocking request. The builder adds no business fields; it only picks the secure
			// mode and the service name.
			JSONObject resp = GatewayService.request(CommonVars.context, CommonVars.GAME_ID,
                    new GatewayService.RequestBuilder() {
                        @Override
                        public String secureMode() {
                            if (CommonVars.INTEGRATION_MODE == 1) {
                                return "RSA_BIZ";
                            }
                            return "RSA";
                        }

                        @Override
                        public void buildRequestParams(JSONObject jsonObject) throws JSONException {
                            UpgradeLog.d(TAG, "构建检查升级业务参数：" + jsonObject.toString());
                        }

                        @Override
                        public String service() {
                            return SERVICE;
                        }
                    });
            UpgradeLog.d(TAG, "mShellVersion="+mShellVersion);
			if (resp != null) {
				handleUpgradeResponse(resp);
			} else {
				// Passing true means the listener receives this error, not just the log.
				notifyError("检查版本失败:response==null", true);
			}
		} else {
			mListener.onErrorResponse(new SDKError("网络不可用!"));
		}
	}

	private void handleUpgradeResponse(JSONObject response) {
		// optInt gives 0 when a field is missing, so a response without check_result counts as no
		// upgrade needed.
		final int checkResult = response.optInt("check_result");
		final String serMd5 = response.optString("down_md5");
		final String version = response.optString("ver");

        // The flag is cleared first so that only this response decides whether a rollback download
        // is needed.
        mIsNeedDownloadRollback =false;
		UpgradeLog.d(TAG, "检查版本成功checkResult:" + checkResult + ";version=" + version);

		// With version 1.2 and shell 1.3 neither branch runs. The zip is deleted, the return below
		// is skipped, and the code at the next check reports RESULT_NORMAL_UPGRADE.
		if (checkResult == CHECK_RESULT_NEED_ROLLBACK){
            if(VersionUtil.versionCompare(version, mShellVersion)>0){
                if(!isLocalBackup(serMd5, mBackupZipFile)){
                    mIsNeedDownloadRollback =true;
                } else {
                    handleRollback(version);
                    mListener.onSuccessful(RESULT_FORCE_UPGRADE, null);
                }
            }  else if(VersionUtil.versionCompare(version, mShellVersion)==0){
                // When the target equals the shell version, the downloaded SDK folder and native
                // library are removed and the shell's own copy is used again.
                FileUtil.delete(mFilesSDKFolder);
                FileUtil.delete(NativeApi.getSoFullPath(mActivity));
                mListener.onSuccessful(RESULT_FORCE_UPGRADE, null);
                CommonVars.SDK_VERSION =version;
            }

            // Every rollback drops the current downloaded zip. A rollback download then has
            // nothing to move aside in doDownload.
            FileUtil.delete(mZipFilePath);
            // A restored or equal-version rollback has already told the listener, so it stops
            // here.
            if (!mIsNeedDownloadRollback && VersionUtil.versionCompare(version, mShellVersion) >= 0) {
                return;
            }
        }

		if (checkResult != CHECK_RESULT_NEED_UPGRADE && !mIsNeedDownloadRollback) {
			mListener.onSuccessful(RESULT_NORMAL_UPGRADE, null);
		} else {
			final int updateType = response.optInt("update_type");
			final String url = response.optString("down_url");
			final int size = response.optInt("down_size");
			final String md5 = serMd5;

			UpgradeLog.d(TAG, "检查版本详细参数checkResult:" + checkResult +
					" version:" + version + " update_type:" + updateType + " down_url:" + url + " size:" + size + " md5:" + md5);

			// An empty URL or MD5, or a size of zero or less, is treated as a bad response and
			// reported to the listener.
			if (TextUtils.isEmpty(url) || size <= 0 || TextUtils.isEmpty(md5)) {
				notifyError("校验服务器返回的参数失败!", true);
				return;
			}

			// The download blocks here with a progress UI, and the listener hears only after it
			// ends.
			if (updateType == UPGRADE_TYPE_FORCE_UPGRADE || mIsNeedDownloadRollback) {
				UpgradeLog.d(TAG, "升级类型为强制升级或回滚!");
				boolean result = doDownload(url, size, md5, true, version);
				if (result) {
					mListener.onSuccessful(RESULT_FORCE_UPGRADE, null);
					// 任务是在checkResult == CHECK_RESULT_NEED_ROLLBACK成功的时候下载, 这个时候不需要备份
					if (!mIsNeedDownloadRollback) {
						// temp.zip holds the zip that was in place before this download, so the
						// backup always keeps the previous package for a later rollback.
						FileUtil.moveFile(mTempZipFile, mBackupZipFile);
					}
				} else {
					FileUtil.delete(mTempZipFile);
				}
			} else {
				// A normal update downloads on a new thread with no progress UI. Its errors are
				// only logged, because isSilent is false.
				new Thread(new Runnable() {
					@Override
					public void run() {
						boolean result = doDownload(url, size, md5, false, version);
						if (result) {
							FileUtil.moveFile(mTempZipFile, mBackupZipFile);
						} else {
							FileUtil.delete(mTempZipFile);
						}
					}
				}).start();
				// Reported right away, before the background download has ended.
				mListener.onSuccessful(RESULT_NORMAL_UPGRADE, null);
			}
		}
	}

	/**
	 * Always logs. The listener is told only when isSilent is true.
	 */
	private void notifyError(String message, boolean isSilent) {
		UpgradeLog.e(TAG, 8013, message);
		if (isSilent) {
			mListener.onErrorResponse(new SDKError(message));
		}
	}

	private boolean doDownload(String url, int size, final String md5, boolean isSilent, String version) {
		// 非回滚下载时，先将已下载的安装包移到临时文件
		if (!mIsNeedDownloadRollback){
            // Keeps the current zip as temp.zip before the download overwrites resource.zip.
            FileUtil.moveFile(mZipFilePath, mTempZipFile);
        }

		DownloadProgressCallback callback = isSilent ?
				new DownloadProgressCallback(mActivity, size) : null;
		final StreamMd5Computer md5Computer = new StreamMd5Computer();
		Downloader.DataStreamFilter filter = new Downloader.DataStreamFilter() {
			@Override
			public void onStreamData(byte[] data, int off, int len) {
				md5Computer.update(data, off, len);
			}

			@Override
			public void onStreamEnd() {
				md5Computer.finish();
			}
		};
		boolean result = Downloader.downloadByHttp(url, mDownloadFolder, mZipFilePath, callback, filter);
		if (result) {
			UpgradeLog.d(TAG, "完成下载，开始校验数据!");
			UpgradeLog.d(TAG, "检查版本详细参数getDigest:" + md5Computer.getDigest() + ":md5Computer.getLength()=" + md5Computer.getLength());
			// Both the digest, compared without regard to case, and the byte count must match. A
			// size of 1024 with 1000 bytes received is rejected even if the MD5 agreed.
			if (md5.equalsIgnoreCase(md5Computer.getDigest()) && md5Computer.getLength() == size) {
				UpgradeLog.d(TAG, "完成数据校验，开始解压缩!");
				boolean isSuccess = ZipUtil.unzip(mActivity, mZipFilePath,
						mTmpFolder);
				if (!isSuccess) {
					FileUtil.delete(mZipFilePath);
					notifyError("解压失败,删除已下载文件：" + mZipFilePath + " 删除下载文件夹："
							+ mDownloadFolder + "!", isSilent);
					return false;
				} else {
					UpgradeLog.d(TAG, "解压缩成功From:" + mZipFilePath + " To:" + mTmpFolder + " To:" + mDownloadFolder);
					String targetFile = NativeApi.getSoFullPath(mActivity);
					String baseFolder = mTmpFolder;
					String unzipSoPath = baseFolder + File.separator + NativeApi.getLoadSDKPath();
					UpgradeLog.d(TAG, "targetFile=" + targetFile + "\n fileFullPath=" + unzipSoPath);
					// Only the native library is moved out of the temp folder. The unzipped
					// UCPaySDK folder is installed only on the rollback path below.
					FileUtil.moveFile(unzipSoPath, targetFile);
					if (mIsNeedDownloadRollback){
						handleRollback(version);
					}
					SharePreferenceCustom.saveUserdata(mActivity, "onlineUpdateTime", LogUtil.formatDate(new Date()));
					// Runs only after a successful unzip and library move, together with saving
					// the update time.
					SdkPreference.clearData();
					UpgradeLog.d(TAG, "SdkPreference.clearData");
					return true;
				}
			} else {
				FileUtil.delete(mZipFilePath);
				notifyError("校验md5失败,删除已下载文件 " + mZipFilePath + "!", isSilent);
			}
		} else {
			notifyError("下载文件失败!", isSilent);
		}
		return false;
	}

	/**
	 * Replaces the SDK folder with temp/UCPaySDK. A failed rename is only logged, and SDK_VERSION
	 * is set either way.
	 */
	private void handleRollback(String version) {
		UpgradeLog.d(TAG, "handleRollback start...");
		FileUtil.delete(mFilesSDKFolder);
		String unzippedSdkFolder = mTmpFolder + File.separator
				+ ASSETS_UCPAYSDK;
		boolean isSuccess = new File(unzippedSdkFolder)
				.renameTo(new File(mFilesSDKFolder));
		UpgradeLog.d(TAG, "重命名文件夹" + (isSuccess ? "成功" : "失败") + " src:"
				+ unzippedSdkFolder + "  dest" + mFilesSDKFolder);
		CommonVars.SDK_VERSION =version;
	}

	/**
	 * True only if the backup exists, its MD5 equals serMd5 exactly (this check is case-sensitive)
	 * and the unzip into the temp folder succeeds. The library move is attempted whenever the MD5
	 * matches.
	 */
	private boolean isLocalBackup(String serMd5, String zipFilePath) {
		boolean isSuccess = false;
		File file = new File(zipFilePath);
		if (!file.exists()) {
			return false;
		}
		String zipMd5 = FileUtil.fileToMD5(zipFilePath);
		UpgradeLog.d(TAG, "serMd5=" + serMd5 + "\nzipMd5=" + zipMd5);
		if (serMd5.equals(zipMd5)) {
			isSuccess = ZipUtil.unzip(mActivity, zipFilePath, mTmpFolder);

			String targetFile = NativeApi.getSoFullPath(mActivity);
			String baseFolder = mTmpFolder;
			String unzipSoPath = baseFolder + File.separator + NativeApi.getLoadSDKPath();
			UpgradeLog.d(TAG, "targetFile=" + targetFile + "\n fileFullPath=" + unzipSoPath);
			FileUtil.moveFile(unzipSoPath, targetFile);
		}
		return isSuccess;
	}

}

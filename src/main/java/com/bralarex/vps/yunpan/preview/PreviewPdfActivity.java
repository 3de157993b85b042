/*
 * Shows a local PDF file inside this screen. onCreate sets up the layout and title bar, reads the
 * "filepath" extra and passes it to openPDFFile. openPDFFile builds a decode service backed by a
 * PdfContext and a DocumentView, links them to each other, and adds the view to the ll_conver_view
 * container. onDestroy recycles the service and clears both fields.
 */
package com.bralarex.vps.yunpan.preview;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.ui.CommonTitleBar;

import java.io.File;

import org.vudroid.core.AKDecodeService;
import org.vudroid.core.DecodeService;
import org.vudroid.core.DocumentView;
import org.vudroid.core.ExceptionCatcherRunnable;
import org.vudroid.core.models.CurrentPageModel;
import org.vudroid.pdfdroid.codec.PdfContext;

public class PreviewPdfActivity extends BaseActivity {
	/**
	 * Set in openPDFFile and released in onDestroy; it stays null until the viewer has been built.
	 */
	private DecodeService mDecodeService;
	private DocumentView mDocumentView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.previewpdf);
		initTitle();
		Intent intent = getIntent();
		String filepath = intent.getStringExtra("filepath");
		openPDFFile(filepath);
	}

	private void initTitle() {

		new CommonTitleBar(this).setLeftBackVisible().setLeftBackOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pullOutActivity();
			}
		}).setMidTitle("预览");
	}

	private void openPDFFile(final String filePath) {
		try {
			// onCreate already runs on the UI thread, so runOnUiThread runs this block at once and
			// both fields are set before onCreate returns.
			runOnUiThread(new Runnable() {
				public void run() {
					mDecodeService = new AKDecodeService(new PdfContext());
					CurrentPageModel currentPageModel = new CurrentPageModel();
					currentPageModel.addEventListener(PreviewPdfActivity.this);
					mDocumentView = new DocumentView(PreviewPdfActivity.this, currentPageModel);
					mDocumentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
					// The service gets its resolver and container view, and the view gets the
					// service, before open is called with a file Uri. This way decoding has
					// everything it needs by the time the view asks for pages.
					mDecodeService.setContentResolver(getContentResolver());
					mDecodeService.setContainerView(mDocumentView);
					mDocumentView.setDecodeService(mDecodeService);
					mDecodeService.open(PreviewPdfActivity.this, Uri.fromFile(new File(filePath)));
					LinearLayout ll_conver_view = (LinearLayout) findViewById(R.id.ll_conver_view);
					ll_conver_view.setBackgroundColor(getResources().getColor(R.color.white));
					ll_conver_view.addView(mDocumentView);
					// The view is shown only after it has been added to the container, and any
					// exception reported to this listener is ignored.
					mDocumentView.showDocument(new ExceptionCatcherRunnable.ExceptionListener() {
						public void notifyThatDarnedExceptionHappened(String message) {
						}
					});
				}
			});
		} catch (Exception e) {
		}
	}

	@Override
	protected void onDestroy() {
		// The null check covers onDestroy running before openPDFFile built the service; recycle is
		// called before the field is cleared.
		if (mDecodeService != null) {
			mDecodeService.recycle();
			mDecodeService = null;
		}
		if (mDocumentView != null) {
			mDocumentView = null;
		}
		super.onDestroy();
	}

}

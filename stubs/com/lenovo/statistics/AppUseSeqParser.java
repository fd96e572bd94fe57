// Stand-in for the statistics SDK's parser of the manifest "app_flag" value, not the real SDK. The
// value is either the app-use sequence itself or key=value pairs separated by '&' or ';', of which
// "appuseseq" is taken ("" when absent).
package com.lenovo.statistics;

public class AppUseSeqParser {
	public String appUseSeq;

	public void parse(String flag) {
		if (flag.indexOf('=') < 0) {
			appUseSeq = flag.trim();
			return;
		}
		appUseSeq = "";
		for (String pair : flag.split("[&;]")) {
			int i = pair.indexOf('=');
			if (i > 0 && "appuseseq".equalsIgnoreCase(pair.substring(0, i).trim()))
				appUseSeq = pair.substring(i + 1).trim();
		}
	}
}

/*
 * Builds a Cmmlset from a macro initialization file. It reads a serialized copy through
 * MMLObjectStream when that copy is not outdated, and otherwise parses the file with MMLReader. A
 * failed deserialization falls back to parsing, and a failed parse yields null.
 */
package om.business.mml.immws;

import com.huawei.iview.util.DebugTracer;

import om.business.macro.parse.Cmmlset;
import om.business.macro.parse.MMLReader;
import om.business.macro.parse.serialize.MMLObjectStream;
import om.extern.business.mml.CommParamHandler;

public class MMLSetHelper {
	private CommParamHandler handler = null;

	public MMLSetHelper(CommParamHandler handler) {
		this.handler = handler;
	}

	/* Construct an MMLSet object from initialization Constant file*/
	public Cmmlset initMMLSet(String macroIniFile){
		Cmmlset mmlset = null;
		MMLObjectStream mmlObjectStream = null;
		mmlObjectStream = new MMLObjectStream(macroIniFile,"");
		if (mmlObjectStream.isOutdated()){
			DebugTracer.trace(1, "MMLSerializeHelper",
					"initMMLSet()", "Serializing");
			mmlset = makeMMLSet(macroIniFile);
		}else{
			try {
				// Deserialized MMLSet
				DebugTracer.trace(1,
						"MMLSerializeHelper", "initMMLSet()", "Deserializing");
				mmlset = (Cmmlset) mmlObjectStream.readMMLSet();
				// The stream is attached to the deserialized set, which parsing does not do.
				mmlset.setMmlObjectStream(mmlObjectStream);
			} catch (Exception ex) {
				DebugTracer.trace(4, "MMLSetHelper",
						"initMMLSet()", "Deserializing failed");
				// Any exception while reading the serialized set falls back to a full parse of the
				// file.
				mmlset = makeMMLSet(macroIniFile);
			}
		}
		return mmlset;
	}
	private Cmmlset makeMMLSet(String mac_filename) {
		Cmmlset mmlset = null;
		try {
			MMLReader mmlReader = new MMLReader();
			// 设置通讯参数命令从版本文件中读取标记
			mmlReader.setCommParamConfigInMacro(true);
			// 设置宏版本文件支持通讯参数标记
			mmlReader.setCommParamSupported(true);
			// 设置产品名
			if(null != handler){
				mmlReader.setProductName(handler.getProductName());
			}
			mmlset = mmlReader.makemmlset(mac_filename);
		} catch (Exception e) {
			// Every parse exception ends here, so initMMLSet can return null.
			mmlset = null;
			DebugTracer.trace(4, "MMLSetHelper", "makeMMLSet", "make MMLSet fault.");
		}
		return mmlset;
	}
}

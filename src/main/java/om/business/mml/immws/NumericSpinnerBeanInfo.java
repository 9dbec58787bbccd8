/*
 * Describes the NumericSpinner class to JavaBeans builder tools. The class is loaded by name once
 * and stored in a static field, and each instance keeps it in beanClass. Every descriptor method
 * builds its result from that class object. Introspector merges the superclass bean info with the
 * five properties declared here. getIcon picks an image by size only.
 */
package om.business.mml.immws;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class NumericSpinnerBeanInfo extends SimpleBeanInfo {

	/**
	*设置BeanInfo信息
	*/
	public BeanInfo[] getAdditionalBeanInfo() {
		try {
			// Introspector builds the superclass info, so the inherited properties are reported
			// next to the ones declared in getPropertyDescriptors.
			BeanInfo[] bi = { Introspector.getBeanInfo(beanClass.getSuperclass())};
			return bi;
		}
		catch (IntrospectionException e) {
			// The override cannot declare IntrospectionException, so the exception is rethrown as
			// an unchecked Error that carries only its text.
			throw new Error(e.toString());
		}
	}
	
	/**
	*设置BeanDescriptor信息
	*/
	public BeanDescriptor getBeanDescriptor(){
		BeanDescriptor bd = new BeanDescriptor(beanClass);
		return bd;
	}
	
	/**
	*返回Icon
	*/
	public Image getIcon(int nIconKind)
	{
		Image img = null;
		// Color and mono kinds of the same size share one gif, loaded by SimpleBeanInfo.loadImage
		// relative to this class. Any other kind value matches no branch and returns null.
		if(BeanInfo.ICON_COLOR_16x16 == nIconKind)
		{
			img = loadImage("JCSpinBox_1616.gif");
		}
		if(BeanInfo.ICON_MONO_16x16 == nIconKind)
		{
			img = loadImage("JCSpinBox_1616.gif");
		}
		if(BeanInfo.ICON_COLOR_32x32 == nIconKind)
		{
			img = loadImage("JCSpinBox_3232.gif");
		}
		if(BeanInfo.ICON_MONO_32x32 == nIconKind)
		{
			img = loadImage("JCSpinBox_3232.gif");
		}
		return img;
	}
	
	/**
	* 设置属性信息
	*/
	public PropertyDescriptor[] getPropertyDescriptors() {
		try {
			// Each descriptor names its getter and setter explicitly. If NumericSpinner lacks
			// either method, an IntrospectionException is thrown and turned into an Error below.
			PropertyDescriptor minimum = new PropertyDescriptor("minimum", beanClass, "getMinimum", "setMinimum");
			minimum.setConstrained(true);
			PropertyDescriptor maximum = new PropertyDescriptor("maximum", beanClass, "getMaximum", "setMaximum");
			maximum.setConstrained(true);
			PropertyDescriptor current = new PropertyDescriptor("current", beanClass, "getCurrent", "setCurrent");
			// Only current is marked bound, and minimum, maximum and increase are marked
			// constrained. These flags only label the descriptors for tools.
			current.setBound(true); 
			PropertyDescriptor increase = new PropertyDescriptor("increase", beanClass, "getIncrease", "setIncrease");
			increase.setConstrained(true);
			PropertyDescriptor Layout = new PropertyDescriptor("Layout", beanClass, "getLayout", "setLayout");
			Layout.setHidden(true);
	
			// Layout is included but hidden, so tools still know its accessors but do not show it
			// in a property sheet.
			PropertyDescriptor[] rv = {minimum,maximum,current,increase,Layout};
			return rv;
		}
		catch (IntrospectionException e) {
			throw new Error(e.toString());
		}
	}

	// Here is the bean being described.
	private final Class beanClass = (numericSpinnerClass == null)
  		? ( numericSpinnerClass = loadClass("om.business.mml.immws.NumericSpinner")):numericSpinnerClass;

  	/*
  	* Convenience method to load a class...
  	*/
  	static Class loadClass(String className) {
  		// A missing class is turned into NoClassDefFoundError with the original exception kept as
  		// its cause.
  		try {
  			return Class.forName(className);
  		}
		catch (ClassNotFoundException e) {
		throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}

	/**
	 * This is null until the first BeanInfo instance is built. That instance's beanClass
	 * initializer fills it, and later instances reuse it.
	 */
	static Class numericSpinnerClass;

}

/*
 * Draws an icon in a narrow Swing label for every mark of every collection held by the
 * MarkCollectionManager, placing each one vertically in proportion to its line within the text
 * area's line count. It also turns mouse input on those icons into tooltips, cursor changes and
 * click notifications. paintComponent, findMatchedMark and findMatchedMarks share the mapping y =
 * (int)(line * getMarkScale(markHeight)) + topSpace, so what is drawn and what is hit-tested
 * agree. paintComponent also recomputes markLabelHeight, which the hit tests read. The manager
 * supplies the collections and the count tooltip, and through a registered update listener it
 * supplies the line count that feeds the scale. Flags reset on repaint and on mouse movement
 * decide when the click handler and the count tooltip refetch data from the manager.
 */
package om.business.batch.syntaxanalyze;

import com.huawei.iview.templates.utils.MultiRowToolTip;
import com.huawei.iview.util.DebugTracer;

import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JToolTip;
import javax.swing.SwingUtilities;

/**
 * 此类用于将多标记的标记集逻辑转化为物理显示
 * 同时支持鼠标的感应
 */
public class MarkLabel extends JLabel {
	/** 标记图标条的显示宽度 */
	private static final int INIT_WIDTH = 16;
	/** 标记条的显示高度 */
	private static final int INIT_HEIGHT = 100;

	/** 手形光标<code>hand cursor</code> */
	private static final Cursor cursorHand = new Cursor(Cursor.HAND_CURSOR);
	/** 默认光标<code>default cursor</code> */
	private static final Cursor cursorDefault = Cursor.getDefaultCursor();

	/** 标记是否改变的标志；true:需要从数据源中获取 false：无变化，不需要获取 */
	private boolean isNeedToGetMarkList = true;

	/** 鼠标位于计算标志图标的时候是否需要 重新获取 tooltip的标志位*/
	private boolean isNeedToGetCountToolTip = true;

	/** The top space between the real mark image with the MarkLabel */
	private static final int topSpace = 16;
	/** The bottom space between the real mark image with the MarkLabel */
	private static final int bottomSpace = 20;

	/** The MarkLabel's tooltip */
	private JToolTip toolTip = null;

	/** 计算标志的图片对象 */
	private Icon countIcon = null;

	/** 标记集合管理器 */
	private MarkCollectionManager mCollectionManager = null;
	/** Mark鼠标监听器列表 */
	private List listeners = null;

	/** 标记本身的高度是可以动态调整的，标志集中行之间的间隔也是动态调整的，但是标记集的顶和底的间距按原大小 */

	/** 文本编辑器显示的行数 */
	private int textAreaLineCount = 0;

	/** 可以绘制的标记本身的高度 */
	private int markLabelHeight = 0;

	/**
	 * Called only from the update listener; the new count takes effect at the next paint and hit
	 * test, through getMarkScale.
	 */
	private void setTextAreaLineCount(int textAreaLineCount) {
		this.textAreaLineCount = textAreaLineCount;
	}

	/**
	 * 构造方法
	 * 
	 * @param mCollectionManager
	 *            标记集合管理器
	 */
	public MarkLabel(MarkCollectionManager mCollectionManager) {
		// A null manager is rejected before any state is set, because painting, hit tests and the
		// update listener all dereference it.
		if (mCollectionManager == null) {
			DebugTracer.trace(1,
					"MarkLabel",
					"MarkLabel(MarkCollectionManager)",
					"The parameter mCollectionManager is null.");
			throw new IllegalArgumentException(
					"The parameter mCollectionManager is null.");
		}

		DebugTracer.trace(1, "MarkLabel",
				"MarkLabel(MarkCollectionManager)", "Construction");

		this.mCollectionManager = mCollectionManager;
		setSize(INIT_WIDTH, INIT_HEIGHT);

		this.listeners = new ArrayList(1);

		this.configureMouseListener();

		// Registration with the manager comes last, once the manager field is set.
		initMarksChangeListener();
	}

	/**
	 * Loads the count image lazily from a resource next to this class and keeps it for later
	 * calls; painting and isInCountArea both rely on its size.
	 */
	public Icon getCountIcon() {
		if (null == countIcon)
			countIcon = new ImageIcon(getClass()
					.getResource("images/count.gif"));

		return countIcon;
	}

	/**
	 * 增加鼠标监听器到MarkLabel
	 */
	private void configureMouseListener() {
		DebugTracer
				.trace(
						1,
						"MarkLabel",
						"configureMouseListener()",
						"addMouseListener|addMouseMotionListener");

		// 鼠标事件监听器
		this.addMouseListener(new MouseAdapter() {
			/** 符合特定像素位置匹配的标记列表 */
			List markList = new ArrayList();
			/** 对于列表中的标记，当前击中的标记索引 */
			int index = 0;
			/** 当前列表的最大的索引数目[markList.size()-1] */
			int maxIndexNum = 0;

			// Repeated clicks without moving the mouse cycle through all marks under the pointer.
			// The match list is rebuilt only when isNeedToGetMarkList was set by a move, drag or
			// repaint; index then walks the list and wraps, so with three overlapping marks
			// successive clicks report marks 0, 1, 2, 0.
			public void mouseClicked(MouseEvent e) {

				// Only left mouse
				if (!SwingUtilities.isLeftMouseButton(e))
					return;

				int px = e.getX(); // 点击的像素x
				int py = e.getY(); // 点击的像素y

				// The count icon area in the top-left corner takes precedence over any mark drawn
				// beneath it.
				if (isInCountArea(px, py))
					return; // 如果在计算标志范围内，不处理

				if (isNeedToGetMarkList) { // 需要重新从数据源获取列表
					isNeedToGetMarkList = false;

					index = 0;
					markList.clear();

					// 查找所有的与当前像素位置匹配的标记列表（按行号由小到大排序）
					findMatchedMarks(markList, px, py);

					maxIndexNum = markList.size() - 1;
				}

				// An empty match list gives maxIndexNum -1, so nothing is fired and the pointer is
				// reset.
				if (maxIndexNum < 0) {
					setCursor(cursorDefault);
					setToolTipText(null);
					return;
				} else {
					setCursor(cursorHand);
				}

				// 获取当前索引下的标记
				Mark m = (Mark) markList.get(index);

				// 指向列表的下一个标记
				index++;
				if (index > maxIndexNum)
					index = 0;

				// 触发鼠标事件
				fireIMarkMouseClickedEvent(e, m);
			}
		});

		this.addMouseMotionListener(new MouseMotionListener() {

			String strToolTip = null;

			public void mouseDragged(MouseEvent e) {
				// 需要重新从数据源获取列表
				isNeedToGetMarkList = true;
			}

			// Every move marks the cached click list stale, so the next click searches at the new
			// position; hovering shows the tip of a single mark chosen by findMatchedMark.
			public void mouseMoved(MouseEvent e) {
				int px = e.getX(); // 当前鼠标在像素x
				int py = e.getY(); // 当前鼠标在像素y

				// 需要重新从数据源获取列表
				isNeedToGetMarkList = true;

				if (isInCountArea(px, py)) {
					// The count tooltip is fetched from the manager only once between repaints,
					// because paintComponent sets isNeedToGetCountToolTip again.
					if (isNeedToGetCountToolTip || strToolTip == null) {
						strToolTip = mCollectionManager.getMarkCountToolTip();
						isNeedToGetCountToolTip = false;
					}

					setCursor(cursorDefault);
					setToolTipText(strToolTip);
				} else {
					// 查找匹配的标记
					Mark mark = findMatchedMark(px, py);
					if (null != mark) {
						setCursor(cursorHand);
						setToolTipText(mark.getTip());
					} else {
						setCursor(cursorDefault);
						setToolTipText(null);
					}
				}
			}
		});
	}

	private void initMarksChangeListener() {
		DebugTracer.trace(1, "MarkLabel",
				"initPropertyChangeListener()",
				"MarkCollectionManager.addPropertyChangeListener");
		// 增加编辑区域行数刷新的监听
		mCollectionManager.addMarksChangeListeners(new IMarkUpdateListener() {
			// Updates with a blank command or a value that is not an Integer are dropped with a
			// trace; commands other than MARKS_UPDATE pass the check but change nothing.
			public void marksUpdate(String cmd, Object value) {
				// 参数有效性校验
				if (cmd == null || cmd.trim().length() == 0 || value == null
						|| !(value instanceof Integer)) {
					DebugTracer.trace(1, "MarkLable",
							"IMarkChangeListener | marksUpdate()",
							"Invalid parameters.");
					return;
				}

				int textAreaLineCount = ((Integer) value).intValue();

				DebugTracer.trace(1, "MarkLable",
						"IMarkChangeListener | marksUpdate()",
						"textAreaLineCount = " + textAreaLineCount);

				// The line count is stored at once, but the repaint is queued with invokeLater so
				// it runs on the Swing event thread whichever thread reported the update.
				if ("MARKS_UPDATE".equals(cmd)) {
					// 设置编辑区域行数
					setTextAreaLineCount(textAreaLineCount);

					// 刷新标记显示
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							MarkLabel.this.repaint();
						}
					});
				}
			}

		});
	}

	/**
	 * 绘制标记和计算标志图标的时候为了确保坐标是准确的，需要顶、底多预留一部分空间
	 * 即需要考虑一下在top和bottom预留的位置
	 */
	protected void paintComponent(Graphics g) {
		// 绘制标记条的背景
		super.paintComponent(g);

		// A repaint may move marks, so cached click matches and the count tooltip are both marked
		// stale.
		isNeedToGetMarkList = true;// 需要重新从数据源获取列表
		isNeedToGetCountToolTip = true;// 需要重新从数据源获取tooltip

		// 标记条的显示高度改变，则重设
		int height = getHeight();// 目前标志区域的总高度
		// For example, a height of 200 leaves 200 - 16 - 20 = 164 pixels for mark positions; the
		// hit tests read this field, so they follow the latest paint.
		this.markLabelHeight = height - topSpace - bottomSpace;// 标志本身的高度

		/** 当前标记集合（不同的类型，例如：查询、编译等）列表 */
		List collectionList = mCollectionManager.getMarkCollection();
		/** 标记集合列表的最大索引数目[collectionList.size()-1] */
		int cMaxIndexNum = collectionList.size() - 1;

		// 当集合中存在标志集的时候，绘制计算标志
		if (cMaxIndexNum >= 0) {
			// The count icon is drawn only when at least one collection exists, matching the check
			// in isInCountArea.
			if (null != getCountIcon()) {
				getCountIcon().paintIcon(this, g, 0, 0); // 在左上角原点绘制计算标志图片
			}
		}

		/**
		 * 标记集
		 */
		IMarkCollection mc = null;
		/**
		 * 标记集图片
		 */
		Icon icon = null;
		/**
		 * 标记集的标记列表
		 */
		List markList = null;
		/**
		 * 标记集的标记列表最大索引数目
		 */
		int mMaxIndexNum = 0;
		/**
		 * 标记
		 */
		Mark mark = null;

		int index1 = 0, index2 = 0; // 循环使用
		int x = 0, y = 0; // 绘制位置使用
		float percent = 0; // 标记在MarkLabel中的百分率 = 标记的实际行数 * percent
		// 对于每个标记集
		for (index1 = 0; index1 <= cMaxIndexNum; index1++) {
			mc = (IMarkCollection) collectionList.get(index1);
			icon = mc.getIcon();
			// Collections without an icon are not drawn, though the hit-test methods still examine
			// their marks.
			if (icon == null) {
				DebugTracer
						.trace(
								1,
								"MarkLable",
								"paint()",
								"Can not paint Icon,because the icon is null.");
				continue;// 跳过，不绘制
			}

			markList = mc.getMarkList();
			mMaxIndexNum = markList.size() - 1;
			if (mMaxIndexNum < 0)
				continue;

			// 标志集中起作用的标志行高：标志区高 - 包括上、下标志条预留的空间
			if (markLabelHeight < mc.getMarkHeight()) {
				markLabelHeight = mc.getMarkHeight();
			}
			percent = this.getMarkScale(mc.getMarkHeight());

			// 对于标志集中的每个标志
			for (index2 = 0; index2 <= mMaxIndexNum; index2++) {
				mark = (Mark) markList.get(index2);

				x = 0;

				y = (int) (mark.getLine() * percent) + topSpace;

				// 绘制每个标记
				icon.paintIcon(this, g, x, y);
			}
		}
	}

	/**
	 * 判断像素位置是否位于计算标志图标范围内
	 * @param pX
	 * @param pY
	 * @return 位于计算标志图标范围内时为true
	 */
	private boolean isInCountArea(int pX, int pY) {
		// 标记集是否存在元素
		boolean isHasValue = !mCollectionManager.getMarkCollection().isEmpty();

		if (isHasValue) {
			// The hit area runs from the origin to the icon's width and height with both edges
			// inclusive, so it is one pixel wider and taller than the icon.
			int x1 = getCountIcon().getIconWidth();

			int y1 = getCountIcon().getIconHeight();

			if (pX >= 0 && pX <= x1 && pY >= 0 && pY <= y1)
				return true;
		}
		return false;
	}

	/**
	 * 显示可以多行显示的ToolTip（支持JToolTip上的标记绘制）
	 */
	public JToolTip createToolTip() {
		// Swing calls this when it shows this label's tooltip; each call creates a new multi-row
		// tooltip bound to this label.
		toolTip = new MultiRowToolTip();
		toolTip.setComponent(this);
		return toolTip;
	}

	/**
	 * 查找当前像素位置下的第一个标记
	 * 
	 * @param pX
	 *            像素X位置
	 * @param pY
	 *            像素Y位置
	 * @return 第一个匹配的标记
	 */
	private Mark findMatchedMark(int pX, int pY) {
		// Positions left or right of the label, or above or below the mark space, match nothing.
		if (pX < 0 || pX > getWidth() || pY < topSpace
				|| pY > markLabelHeight + topSpace)
			return null; // 出界当做没有匹配

		// 当前标记集合列表
		List collectionList = mCollectionManager.getMarkCollection();
		// 当前标记集合列表最大索引数【集合列表.size()-1】
		int cMaxIndexNum = collectionList.size() - 1;

		Mark retMark = null; // 返回的标记
		Mark mark = null; // 临时使用的标记
		IMarkCollection mc = null; // 标记集合
		List markList = null; // 标记列表
		// 标记列表的最大索引数
		int mMaxIndexNum = 0;
		float percent = 0; // 标记在MarkLabel中的百分率 = 标记的实际行数 * percent
		int y = 0;
		// 对于每个标记集
		for (int index1 = 0; index1 <= cMaxIndexNum; index1++) {
			mc = (IMarkCollection) collectionList.get(index1);

			percent = this.getMarkScale(mc.getMarkHeight());

			markList = mc.getMarkList();
			mMaxIndexNum = markList.size() - 1;

			// 对于标志集中的每个标志
			for (int index2 = 0; index2 <= mMaxIndexNum; index2++) {
				mark = (Mark) markList.get(index2);
				y = (int) (mark.getLine() * percent) + topSpace;

				// The early break relies on each collection's marks being ordered by increasing
				// line, hence increasing y; a mark matches when pY lies within y to y +
				// markHeight.
				if (pY < y) // 即使是行号大的，此行也不可能处于Y之内标志范围内
					break;

				// Within one collection the first covering mark is taken; a hit from a later
				// collection replaces the result only if its line is smaller.
				if (pY <= y + mc.getMarkHeight()) { // 找到一个匹配的标志
					if (retMark == null
							|| mark.getLine() < retMark.getLine()) {
						retMark = mark; // 记录行号最小的那个标志
						break;
					}
				}
			}
		}

		return retMark;
	}

	/**
	 * 查找当前像素位置下的所有的标记，并按行号（由小到大）排序
	 * 
	 * @param dataList
	 *            返回的列表
	 * @param pX
	 *            像素X位置
	 * @param pY
	 *            像素Y位置
	 */
	private void findMatchedMarks(List dataList, int pX, int pY) {
		// Only the horizontal range is checked here and the vertical test is done per mark, so
		// every covering mark from every collection is collected, not just one.
		if (pX < 0 || pX > getWidth())
			return;

		// 当前标记集合列表
		List collectionList = mCollectionManager.getMarkCollection();
		// 当前标记集合列表最大索引数【集合列表.size()-1】
		int cMaxIndexNum = collectionList.size() - 1;

		IMarkCollection mc = null; // 标记集合
		Mark mark = null; // 临时使用的标记
		List markList = null; // 标记列表
		// 标记列表的最大索引数
		int mMaxIndexNum = 0;
		float percent = 0; // 标记在MarkLabel中的百分率 = 标记的实际行数 * percent
		// 对于每个标记集
		int y = 0;
		for (int index1 = 0; index1 <= cMaxIndexNum; index1++) {
			mc = (IMarkCollection) collectionList.get(index1);
			percent = this.getMarkScale(mc.getMarkHeight());

			markList = mc.getMarkList();
			mMaxIndexNum = markList.size() - 1;

			// 对于标志集中的每个标志
			for (int index2 = 0; index2 <= mMaxIndexNum; index2++) {
				mark = (Mark) markList.get(index2);

				y = (int) (mark.getLine() * percent) + topSpace;

				if (pY < y) // 即使是行号大的，此行也不可能处于Y之内标志范围内
					break;

				if (pY <= y + mc.getMarkHeight()) { // 记录下这个匹配的标志
					dataList.add(mark);
				}
			}
		}

		// Sorted by Mark's natural ordering, which sets the order the click handler cycles
		// through; dataList is not cleared here, the caller clears it first.
		Collections.sort(dataList);
	}

	/**
	 * 触发Mark鼠标单击事件
	 * 
	 * @param e
	 *            鼠标事件
	 * @param mark
	 *            标记对象
	 */
	private void fireIMarkMouseClickedEvent(MouseEvent e, Mark mark) {
		Object obj;
		// Listeners are notified from the most recently added to the first added.
		for (int i = listeners.size() - 1; i >= 0; i--) {
			obj = listeners.get(i);
			((IMarkMouseListener) obj).mouseClicked(e, mark);
		}
	}

	/**
	 * 增加标记鼠标监听器
	 * 
	 * @param listener
	 *            标记监听器
	 */
	public void addMarkMouseListener(IMarkMouseListener listener) {
		// Null and already-registered listeners are ignored, so each listener is notified at most
		// once per click.
		if (listener != null && !listeners.contains(listener)) {
			this.listeners.add(listener);
		}
	}

	/**
	 * 移出某个标记鼠标监听器
	 * 
	 * @param listener
	 *            标记监听器
	 */
	public void removeMarkMouseListener(IMarkMouseListener listener) {
		if (null != listener) {
			this.listeners.remove(listener);
		}
	}

	/**
	 * 移出所有的标记鼠标监听器
	 */
	public void removeAllMarkMouseListener() {
		if (null != listeners) {
			listeners.clear();
		}
	}

	/**
	 * 获取标记在MarkLabel中的比
	 * 
	 * @return 标记在MarkLabel中的比
	 */
	private float getMarkScale(int markHeight) {
		float ret = 0;
		// 实际行数的最大索引数 = 文件的总行数-1
		if (this.textAreaLineCount > 1)
			ret = (markLabelHeight - markHeight)
					/ (float) (textAreaLineCount - 1);

		return ret;
	}
}

package om.business.batch.syntaxanalyze;

/**
 * Margin更新监听器。
 */
public interface IMarkUpdateListener {
    /**
     * Mark更新时所作的处理。
     *
     * @param eventType 更新操作类型
     * @param param     更新参数
     */
    void marksUpdate(String eventType, Object param);
}

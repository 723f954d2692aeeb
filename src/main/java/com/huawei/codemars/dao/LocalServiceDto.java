/*
 * Stores and reads static-analysis defect data and tool settings in local SQLite databases through
 * MyBatis mapper interfaces. Each data method opens its own SqlSession, gets a mapper, runs one or
 * a few statements, commits if it writes, and closes the session in finally. As a result no
 * session or connection state is shared between calls. Project, scan, defect, event, snippet and
 * summary data go through getSqlSessionFactoryLocal with LocalDefectMapper. Rules, standards and
 * engine settings go through getSqlSessionFactory with LocalSettingMapper. PersistenceException
 * and IOException are logged and turned into null, an empty collection, zero or a plain return,
 * except in insertAndUpdateTables. That method writes a whole parse result in one transaction,
 * chunked through savaBatch and saveOperation, and reports failure in a ParseResult.
 */
package com.huawei.codemars.dao;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.huawei.codemars.dao.bean.DefectBuilder;
import com.huawei.codemars.dao.bean.DefectEvent;
import com.huawei.codemars.dao.bean.DefectInfo;
import com.huawei.codemars.dao.bean.DefectProject;
import com.huawei.codemars.dao.bean.DefectScan;
import com.huawei.codemars.dao.bean.DefectSnippet;
import com.huawei.codemars.dao.bean.DefectSummary;
import com.huawei.codemars.dao.bean.EngineConfig;
import com.huawei.codemars.dao.bean.ParseResult;
import com.huawei.codemars.dao.bean.RuleConfig;
import com.huawei.codemars.dao.bean.ScanInfo;
import com.huawei.codemars.dao.bean.ScanParam;
import com.huawei.codemars.dao.bean.ServiceEntity;
import com.huawei.codemars.dao.bean.Standard;
import com.huawei.codemars.dao.bean.ToolFixSnippet;
import com.huawei.codemars.dao.mapper.LocalDefectMapper;
import com.huawei.codemars.dao.mapper.LocalSettingMapper;
import com.huawei.codemars.util.StringUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.ibatis.exceptions.PersistenceException;
import org.apache.ibatis.session.SqlSession;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * localServiceDto(use Sqlite<br>)
 */
public class LocalServiceDto {
    private static final Logger LOG = LoggerFactory.getLogger(LocalServiceDto.class);

    /**
     * Largest number of rows handed to one mapper call by savaBatch and saveOperation. For
     * example, 1200 rows become three calls covering indexes 0-499, 500-999 and 1000-1199. The
     * chunks are subList views of the caller's list, so the list must not be structurally changed
     * while a save is running.
     */
    private static final int SAVE_BATCH = 500;

    /**
     * ins parseResp insert and update tables
     * 
     * @param projectInfo project Info
     * @param scanInfo scanInfo
     * @param defectlist defectInfo batch
     * @param eventlist eventInfo batch
     * @param summaryMap summaryInfo
     * @param toolFixSnippets toolFixSnippets
     * @param codeSnippets codeSnippets
     * @param fixSnippets fixSnippets
     * @param insertProject insertProject insert/update
     * @return ParseResult
     */
    public ParseResult insertAndUpdateTables(DefectProject projectInfo, DefectScan scanInfo,
            List<DefectInfo> defectlist, List<DefectEvent> eventlist, Map<DBOperation, List<DefectSummary>> summaryMap,
            List<ToolFixSnippet> toolFixSnippets, List<Object> codeSnippets, List<Object> fixSnippets,
            boolean insertProject) {
        // Only the project, the scan and the defect list are checked here. eventlist and the
        // snippet lists may be null because savaBatch skips null lists. summaryMap must be
        // non-null because get is called on it directly. Missing input gives null, not an error
        // ParseResult.
        if (projectInfo == null || scanInfo == null || defectlist == null) {
            return null;
        }

        ParseResult pr = new ParseResult();

        SqlSession sqlSession = null;
        try {
            // One session carries every write below, and openSession without arguments does not
            // auto-commit. Nothing is kept until the commit after the last summary step. If any
            // step throws, that commit is skipped and the session is closed with the work
            // uncommitted.
            sqlSession = SQLiteSessionFactory.getSqlSessionFactoryLocal().openSession();
            LocalDefectMapper myMapper = sqlSession.getMapper(LocalDefectMapper.class);
            // With insertProject false, no project row is written and the project is expected to
            // exist already. The scan row is written next in either case, before any defect, event
            // or snippet rows.
            if (insertProject) {
                myMapper.insertProject(projectInfo);
            }
            myMapper.insertDefectScan(scanInfo);

            /**
             * batch 1 : defectDetail eventDetail toolFixSnippets codeSnippets fixSnippets
             */

            // batch defectInfo
            savaBatch(myMapper, defectlist, null, null, null, null, null, DBOperation.DEFAULT);

            // batch eventInfo
            savaBatch(myMapper, null, eventlist, null, null, null, null, DBOperation.DEFAULT);

            // batch toolFixSnippets
            savaBatch(myMapper, null, null, null, null, null, null, DBOperation.DEFAULT);
            // Tool fix snippets are inserted in SAVE_BATCH-sized chunks. A null toolFixSnippets
            // list makes this call write nothing.
            savaBatch(myMapper, null, null, null, toolFixSnippets, null, null, DBOperation.DEFAULT);

            // batch codeSnippets
            savaBatch(myMapper, null, null, null, null, codeSnippets, null, DBOperation.DEFAULT);

            // batch fixSnippets
            savaBatch(myMapper, null, null, null, null, null, fixSnippets, DBOperation.DEFAULT);

            /**
             * batch 2 : summary in db, UPDATE_DEFECT UPDATE_STATUS DELETE INSERT
             */

            savaBatch(myMapper, null, null, summaryMap.get(DBOperation.UPDATE_DEFECT), null, null, null,
                    DBOperation.UPDATE_DEFECT);

            // Summary changes run in a fixed order: update-defect, then update-status, then
            // delete, then insert. A key missing from summaryMap yields null, and savaBatch then
            // skips that step. The operation argument must match the map key passed with it,
            // because saveOperation picks the SQL statement from it and not from the list.
            savaBatch(myMapper, null, null, summaryMap.get(DBOperation.UPDATE_STATUS), null, null, null,
                    DBOperation.UPDATE_STATUS);

            // Deletes for this parse result are applied before its inserts, inside the same
            // transaction.
            savaBatch(myMapper, null, null, summaryMap.get(DBOperation.DELETE), null, null, null, DBOperation.DELETE);

            savaBatch(myMapper, null, null, summaryMap.get(DBOperation.INSERT), null, null, null, DBOperation.INSERT);

            // This is the only commit for the whole parse result: project, scan, details, events,
            // snippets and all summary operations together. Reaching it means every chunked mapper
            // call returned without throwing.
            sqlSession.commit();
        } catch (PersistenceException e) {
            // MyBatis reports SQL failures as PersistenceException. Here the failure becomes an
            // error ParseResult instead of propagating, and the finally block closes the
            // uncommitted session.
            LOG.error("insert And Update Tables fail;", e);
            pr.setResult("error");
            pr.setMessage("save to db error!");
            return pr;
        } catch (IOException e) {
            // IOException is checked, so it comes from a call in the try that declares it, such as
            // savaBatch. This branch rolls back explicitly before finally closes the session.
            pr.setResult("error");
            pr.setMessage("save to db error!");
            LOG.error("insert And Update Tables fail;", e);
            if (sqlSession != null) {
                sqlSession.rollback();
            }
            return pr;
        } finally {
            // Runs on success, on both caught failures and on any other runtime exception. This
            // way the session opened above is never left open.
            if (sqlSession != null) {
                sqlSession.close();
            }
        }
        // Both failure branches return early, so a ParseResult with result "success" always means
        // the commit above completed.
        pr.setResult("success");
        pr.setMessage("local success!");
        return pr;
    }

    /**
     * Applies one summary operation to the whole list, one SAVE_BATCH chunk at a time. The mapper
     * statement is chosen by operation on every chunk. For example, 501 summaries with DELETE give
     * two deleteSummaryList calls: items 0-499, then item 500 alone. An empty list makes no call.
     * The caller must pass a non-null list because size is read first.
     */
    private void saveOperation(LocalDefectMapper myMapper, List<DefectSummary> defectSummaries,
            DBOperation operation) {
        int max = defectSummaries.size();
        for (int ind = 0; ind < max; ind += SAVE_BATCH) {
            // next is the exclusive end of the current window, clamped to the list size. The final
            // chunk may be shorter than SAVE_BATCH, and subList never receives an end index beyond
            // size.
            int next = Math.min(max, ind + SAVE_BATCH);
            // UPDATE_STATUS and UPDATE_DEFECT map to different statements. Note that UPDATE_DEFECT
            // uses updateSummaryListDefectByScan, not the updateSummaryListDefect statement used
            // by the public method of that name.
            if (DBOperation.UPDATE_STATUS == operation) {
                // update status
                myMapper.updateSummaryListStatus(defectSummaries.subList(ind, next));
            } else if (DBOperation.UPDATE_DEFECT == operation) {
                // update defect
                myMapper.updateSummaryListDefectByScan(defectSummaries.subList(ind, next));
            } else if (DBOperation.INSERT == operation) {
                // insert all
                myMapper.insertSummaryList(defectSummaries.subList(ind, next));
            } else if (DBOperation.DELETE == operation) {
                myMapper.deleteSummaryList(defectSummaries.subList(ind, next));
            } else {
                // Any other operation, including DEFAULT, writes nothing for this chunk and only
                // logs. A non-empty list therefore produces one log line per chunk.
                LOG.info("other DBOperation :{}", operation);
            }
        }
    }

    /**
     * Writes whichever of the six lists are non-null, in this order: details, events, tool-fix
     * snippets, fix snippets, code snippets, then summaries. Each list is written in
     * SAVE_BATCH-sized chunks. operation affects only the summary list, which is passed to
     * saveOperation; every other list is always inserted. It uses the caller's mapper and never
     * commits, so the caller owns the transaction.
     */
    private void savaBatch(LocalDefectMapper myMapper, List<DefectInfo> dbatchList, List<DefectEvent> ebatchList,
            List<DefectSummary> sbatchList, List<ToolFixSnippet> tbatchList, List<Object> cbatchList,
            List<Object> fbatchList, DBOperation operation) throws IOException {
        // batch defectInfo
        if (dbatchList != null) {
            // With size zero the loop body never runs, so an empty list causes no mapper call.
            // Only null and empty lists are skipped this way.
            int max = dbatchList.size();
            for (int ind = 0; ind < max; ind += SAVE_BATCH) {
                int next = Math.min(max, ind + SAVE_BATCH);
                myMapper.insertDefectDetailList(dbatchList.subList(ind, next));
            }
        }

        // batch eventInfo
        if (ebatchList != null) {
            int max = ebatchList.size();
            for (int ind = 0; ind < max; ind += SAVE_BATCH) {
                int next = Math.min(max, ind + SAVE_BATCH);
                // Each chunk is a view into ebatchList from ind inclusive to next exclusive. With
                // 750 events this means calls for 0-499 and 500-749.
                myMapper.insertDefectEventList(ebatchList.subList(ind, next));
            }
        }

        // batch toolFixSnippets
        if (tbatchList != null) {
            int max = tbatchList.size();
            for (int ind = 0; ind < max; ind += SAVE_BATCH) {
                int next = Math.min(max, ind + SAVE_BATCH);
                myMapper.insertToolFixSnippetList(tbatchList.subList(ind, next));
            }
        }

        // batch fixSnippets
        if (fbatchList != null) {
            // Fix snippets are written before code snippets when both are given in one call.
            // insertAndUpdateTables passes them in separate calls, so there its call order decides
            // instead.
            int max = fbatchList.size();
            for (int ind = 0; ind < max; ind += SAVE_BATCH) {
                int next = Math.min(max, ind + SAVE_BATCH);
                myMapper.insertFixSnippetList(fbatchList.subList(ind, next));
            }
        }

        // batch codeSnippets
        if (cbatchList != null) {
            int max = cbatchList.size();
            for (int ind = 0; ind < max; ind += SAVE_BATCH) {
                int next = Math.min(max, ind + SAVE_BATCH);
                // Code and fix snippets arrive as List<Object>. The row shape is whatever the
                // mapper's insert statement reads from each element.
                myMapper.insertCodeSnippetList(cbatchList.subList(ind, next));
            }
        }

        // batch summaryInfo
        if (sbatchList != null) {
            // Only the summary list is routed by operation. Passing DEFAULT with a non-null
            // summary list would write nothing for it.
            saveOperation(myMapper, sbatchList, operation);
        }
    }

    /**
     * ins scanResp 插入 DefectScan 到数据库
     * 
     * @param content DefectScan
     * @return scanid
     */
    public String insertDefectScan(DefectScan content) {
        // Null input returns null without opening a session. A failed insert also returns null.
        if (content == null) {
            return null;
        }
        SqlSession sqlSession = null;
        try {
            sqlSession = SQLiteSessionFactory.getSqlSessionFactoryLocal().openSession();
            LocalDefectMapper myMapper = sqlSession.getMapper(LocalDefectMapper.class);
            // This is a one-statement transaction: it commits straight after the insert, and
            // finally closes the session.
            myMapper.insertDefectScan(content);
            sqlSession.commit();
        } catch (PersistenceException e) {
            LOG.error("insert DefectScan fail;", e);
            return null;
        } catch (IOException e) {
            LOG.error("insert DefectScan fail;", e);
            return null;
        } finally {
            if (sqlSession != null) {
                sqlSession.close();
            }
        }

        // Reached only after a successful commit. The returned id is whatever getScanId holds on
        // content at this point.
        return content.getScanId();
    }

    /**
     * ins projectResp 插入 DefectProject 到数据库
     * 
     * @param content DefectProject
     * @return projectId
     */
    public String insertProject(DefectProject content) {
        // Same pattern as insertDefectScan. Null input and any caught failure both return null,
        // and success returns content's project id.
        if (content == null) {
            return null;
        }
        SqlSession sqlSession = null;
        try {
            sqlSession = SQLiteSessionFactory.getSqlSessionFactoryLocal().openSession();
            LocalDefectMapper myMapper = sqlSession.getMapper(LocalDefectMapper.class);
            myMapper.insertProject(content);
            sqlSession.commit();
        } catch (PersistenceException e) {
            LOG.error("insert Project fail;", e);
            return null;
        } catch (IOException e) {
            LOG.error("insert Project fail;", e);
            return null;
        } finally {
            if (sqlSession != null) {
                sqlSession.close();
            }
        }
        // Read after commit, so a non-null return means the project insert was committed.
        return content.getProjectId();
    }

    /**
     * 缺陷详情批量插入;
     * 
     * @param content List<DefectInfo>
     * @return resultList
     */
    public List<DefectInfo> insertDefectDetailList(List<DefectInfo> content) {
        // Null or empty input returns a new empty list and never opens a session. Unlike
        // savaBatch, the whole list goes to the mapper in one call with no chunking. On success
        // the same list object passed in is returned. An empty result means either there was no
        // input or the write failed.
        if (content == null || content.size() == 0) {
            return Lists.newArrayList();
        }
        SqlSession sqlSession = null;
        try {
            sqlSession = SQLiteSessionFactory.getSqlSessionFactoryLocal().openSession();
            LocalDefectMapper myMapper = sqlSession.getMapper(LocalDefectMapper.class);
            myMapper.insertDefectDetailList(content);
            sqlSession.commit();
            // The return value is fixed before finally runs, and the session is still closed
            // afterwards.
            return content;
        } catch (PersistenceException e) {
            // This branch has no return of its own, so it falls through to the new empty list at
            // the end, the same result as the IOException branch.
            LOG.error("insert insertDefectDetailList fail;", e);
        } catch (IOException e) {
            LOG.error("insert insertDefectDetailList fail;", e);
            return Lists.newArrayList();
        } finally {
            if (sqlSession != null) {
                sqlSession.close();
            }
        }
        return Lists.newArrayList();
    }

    /**
     * 缺陷事件批量插入;
     * 
     * @param content List<DefectEvent>
     */
    public void insertDefectEventList(List<DefectEvent> content) {
        // The whole event list is inserted in one mapper call and committed together. Failures are
        // only logged, and the void return gives the caller no sign of them.
        if (content == null || content.size() == 0) {
            return;
        }
        SqlSession sqlSession = null;
        try {
            sqlSession = SQLiteSessionFactory.getSqlSessionFactoryLocal().openSession();
            LocalDefectMapper myMapper = sqlSession.getMapper(LocalDefectMapper.class);
            myMapper.insertDefectEventList(content);
            sqlSession.commit();
        } catch (PersistenceException e) {
            LOG.error("insert insertDefectEventList fail;", e);
        } catch (IOException e) {
            LOG.error("insert insertDefectEventList fail;", e);
        } finally {
            if (sqlSession != null) {
                sqlSession.close();
            }
        }
    }

    /**
     * summary 批量插入
     * 
     * @param content List {@code <}DefectSummary{@code >}
     */
    public void insertSummaryList(List<DefectSummary> content) {
        if (content == null || content.size() == 0) {
            return;
        }
        SqlSession sqlSession = null;
        try {
            sqlSession = SQLiteSessionFactory.getSqlSessionFactoryLocal().openSession();
            LocalDefectMapper myMapper = sqlSession.getMapper(LocalDefectMapper.class);
            // All summaries go to insertSummaryList in a single call. saveOperation, by contrast,
            // splits the same statement into SAVE_BATCH chunks.
            myMapper.insertSummaryList(content);
            sqlSession.commit();
        } catch (PersistenceException e) {
            LOG.error("insert insertSummaryList fail;", e);
        } catch (IOException e) {
            LOG.error("insert insertSummaryList fail;", e);
        } finally {
            if (sqlSession != null) {
                sqlSession.close();
            }
        }
    }

    /**
     * summary status 批量修改
     * 
     * @param content List {@code <}DefectSummary{@code >}
     */
    public void updateSummaryListStatus(List<DefectSummary> content) {
        if (content == null || content.size() == 0) {
            return;
        }
        SqlSession sqlSession = null;
        try {
            sqlSession = SQLiteSessionFactory.getSqlSessionFactoryLocal().openSession();
            LocalDefectMapper myMapper = sqlSession.getMapper(LocalDefectMapper.class);
            // The same statement saveOperation uses for UPDATE_STATUS, but applied to the full
            // list at once and committed here.
            myMapper.updateSummaryListStatus(content);
            sqlSession.commit();
        } catch (PersistenceException e) {
            LOG.error("insert updateSummaryListStatus fail;", e);
        } catch (IOException e) {
            LOG.error("insert updateSummaryListStatus fail;", e);
        } finally {
            if (sqlSession != null) {
                sqlSession.close();
            }
        }
    }

    /**
     * summary defect批量修改
     */
    public void updateSummaryListDefect(List<DefectSummary> content) {
        if (content == null || content.size() == 0) {
            return;
        }
        SqlSession sqlSession = null;
        try {
            sqlSession = SQLiteSessionFactory.getSqlSessionFactoryLocal().openSession();
            LocalDefectMapper myMapper = sqlSession.getMapper(LocalDefectMapper.class);
            // Uses updateSummaryListDefect, a different statement from the
            // updateSummaryListDefectByScan used for UPDATE_DEFECT inside insertAndUpdateTables.
            myMapper.updateSummaryListDefect(content);
            sqlSession.commit();
        } catch (PersistenceException e) {
            LOG.error("insert updateSummaryListDefect fail;", e);
        } catch (IOException e) {
            LOG.error("insert updateSummaryListDefect fail;", e);
        } finally {
            if (sqlSession != null) {
                sqlSession.close();
            }
        }
    }

    /**
     * summary defect批量修改
     */
    public void updateSummaryListDefectByMergekey(List<DefectSummary> content) {
        if (content == null || content.size() == 0) {
            return;
        }
        SqlSession sqlSession = null;
        try {
            sqlSession = SQLiteSessionFactory.getSqlSessionFactoryLocal().openSession();
            LocalDefectMapper myMapper = sqlSession.getMapper(LocalDefectMapper.class);
            // Same shape as updateSummaryListDefect, but through the
            // updateSummaryListDefectByMergekey statement. Null or empty input returns before any
            // session opens.
            myMapper.updateSummaryListDefectByMergekey(content);
            sqlSession.commit();
        } catch (PersistenceException e) {
            LOG.error("insert updateSummaryListDefectByMergekey fail;", e);
        } catch (IOException e) {
            LOG.error("insert updateSummaryListDefectByMergekey fail;", e);
        } finally {
            if (sqlSession != null) {
                sqlSession.close();
            }
        }
    }

    /**
     * 查询是否存在特定的ProjectId
     * 
     * @param projectName projectName
     * @return DefectProject
     */
    public DefectProject getProjects(String projectName, String projectPath) {
        SqlSession sqlSession = null;
        try {
            sqlSession = SQLiteSessionFactory.getSqlSessionFactoryLocal().openSession();
            LocalDefectMapper myMapper = sqlSession.getMapper(LocalDefectMapper.class);
            // projectName and projectPath are passed unchanged. Unlike
            // getAllDefectByProjectFromDb, the path is not normalized here.
            List<DefectProject> projectList = myMapper.getProjects(projectName, projectPath);
            if (projectList.size() > 0) {
                // Only the first matching project is returned and any further matches are ignored.
                // No match and a caught failure both end in null.
                return projectList.get(0);
            }
        } catch (PersistenceException e) {
            LOG.error("insert getProjects fail;", e);
        } catch (IOException e) {
            LOG.error("insert getProjects fail;", e);
            return null;
        } finally {
            if (sqlSession != null) {
                sqlSession.close();
            }
        }
        return null;
    }

    /**
     * 查询所有的缺陷汇总
     * 
     * @return results
     */
    public List<DefectSummary> getSummaryAll() {
        SqlSession sqlSession = null;
        try {
            sqlSession = SQLiteSessionFactory.getSqlSessionFactoryLocal().openSession();
            LocalDefectMapper myMapper = sqlSession.getMapper(LocalDefectMapper.class);
            List<DefectSummary> summaryList = myMapper.getSummaryAll();
            // A non-empty result is returned as the mapper's own list. An empty result and a
            // caught failure both yield a new empty list.
            if (summaryList.size() > 0) {
                return summaryList;
            }
        } catch (PersistenceException e) {
            LOG.error("getSummaryAll fail;", e);
        } catch (IOException e) {
            LOG.error("getSummaryAll fail;", e);
        } finally {
            if (sqlSession != null) {
                sqlSession.close();
            }
        }
        return Lists.newArrayList();
    }

    /**
     * 查询所有的缺陷汇总
     * 
     * @return results
     */
    public List<String> getSummaryAllList() {
        SqlSession sqlSession = null;
        try {
            sqlSession = SQLiteSessionFactory.getSqlSessionFactoryLocal().openSession();
            LocalDefectMapper myMapper = sqlSession.getMapper(LocalDefectMapper.class);
            List<DefectSummary> summaryList = myMapper.getSummaryAll();
            // With no summaries, a fresh empty list is returned before any keys are built.
            if (summaryList.size() <= 0) {
                return Lists.newArrayList();
            }
            List<String> defectsList = new ArrayList<String>();
            for (DefectSummary defect : summaryList) {
                // Each key is the project id and merge key joined with no separator. For example,
                // project "p1" with merge key "k9" gives "p1k9". A null part becomes the text
                // "null" through string concatenation. Duplicates are kept, one entry per summary
                // row.
                defectsList.add(defect.getProjectId() + defect.getMergeKey());
            }
            return defectsList;
        } catch (PersistenceException e) {
            LOG.error("getSummaryAllList fail;", e);
        } catch (IOException e) {
            LOG.error("getSummaryAllList fail;", e);
        } finally {
            if (sqlSession != null) {
                sqlSession.close();
            }
        }
        return Lists.newArrayList();
    }

    /**
     * 查询开启项规则配置
     * 
     * @return List<RuleConfig>
     */
    public List<RuleConfig> getRuleConfig(int isChecked) {
        SqlSession sqlSession = null;
        try {
            // Rule settings come from the factory returned by getSqlSessionFactory, not the local
            // defect factory. They are read through LocalSettingMapper, with isChecked passed
            // unchanged as the filter.
            sqlSession = SQLiteSessionFactory.getSqlSessionFactory().openSession();
            LocalSettingMapper myMapper = sqlSession.getMapper(LocalSettingMapper.class);
            List<RuleConfig> ruleconfigs = myMapper.getRuleConfig(isChecked);
            if (ruleconfigs.size() > 0) {
                return ruleconfigs;
            }
        } catch (PersistenceException e) {
            LOG.error("getRuleConfig fail;", e);
        } catch (IOException e) {
            LOG.error("getRuleConfig fail;", e);
        } finally {
            if (sqlSession != null) {
                sqlSession.close();
            }
        }
        return Lists.newArrayList();
    }

    /**
     * 查询引擎配置
     *
     * @return EngineConfig
     */
    public EngineConfig getEngineConfig(String engineName) {
        SqlSession sqlSession = null;
        try {
            sqlSession = SQLiteSessionFactory.getSqlSessionFactory().openSession();
            LocalSettingMapper myMapper = sqlSession.getMapper(LocalSettingMapper.class);
            // A MyBatis single-row select gives null when no row matches. Callers therefore get
            // null both for an unknown engineName and for a caught failure.
            return myMapper.getEngineConfig(engineName);
        } catch (PersistenceException e) {
            LOG.error("getEngineConfig fail;", e);
        } catch (IOException e) {
            LOG.error("getEngineConfig fail;", e);
        } finally {
            if (sqlSession != null) {
                sqlSession.close();
            }
        }
        return null;
    }

    /**
     * 获取工程缺陷
     * 
     * @param scanParam ScanParam
     * @return number of distinct defects
     */
    public int getProjectDefects(ScanParam scanParam) {
        if (scanParam == null) {
            // A null scanParam gives zero without a query. Zero is also the result when the query
            // fails, because records keeps its initial value.
            return 0;
        }

        int records = 0;

        SqlSession sqlSession = null;
        try {
            sqlSession = SQLiteSessionFactory.getSqlSessionFactoryLocal().openSession();
            LocalDefectMapper myMapper = sqlSession.getMapper(LocalDefectMapper.class);
            List<String> defects = myMapper.getProjectDefects(scanParam);
            Set<String> summaryids = new HashSet<String>();
            // Counts distinct non-null values only. For example, the values a, b, a and null give
            // a set of two and a result of 2.
            for (String defect : defects) {
                if (defect == null) {
                    continue;
                }
                summaryids.add(defect);
            }
            records = summaryids.size();
        } catch (PersistenceException e) {
            LOG.error("getProjectDefects fail;", e);
        } catch (IOException e) {
            LOG.error("getProjectDefects fail;", e);
        } finally {
            if (sqlSession != null) {
                sqlSession.close();
            }
        }
        return records;
    }

    /**
     * detect点击 --> clean完成 获取scanId scanStatus
     * 
     * @return ScanInfo
     */
    public ScanInfo getScanIdAndStatus() {
        SqlSession sqlSession = null;
        try {
            sqlSession = SQLiteSessionFactory.getSqlSessionFactoryLocal().openSession();
            LocalDefectMapper myMapper = sqlSession.getMapper(LocalDefectMapper.class);
            // Takes no arguments; which scan row comes back is decided entirely by the mapper
            // query. Failures return null.
            return myMapper.getScanIdAndStatus();
        } catch (PersistenceException e) {
            LOG.error("getScanIdAndStatus fail;", e);
        } catch (IOException e) {
            LOG.error("getScanIdAndStatus fail;", e);
        } finally {
            if (sqlSession != null) {
                sqlSession.close();
            }
        }
        return null;
    }

    /**
     * 获取工程编号
     * 
     * @param projectName projectName
     * @return String
     */
    public String getProjectId(String projectName, String projectPath) {
        // A null projectName returns null without a query. A null projectPath is still passed
        // through to the mapper.
        if (projectName == null) {
            return null;
        }
        SqlSession sqlSession = null;
        try {
            sqlSession = SQLiteSessionFactory.getSqlSessionFactoryLocal().openSession();
            LocalDefectMapper myMapper = sqlSession.getMapper(LocalDefectMapper.class);
            return myMapper.getProjectId(projectName, projectPath);
        } catch (PersistenceException e) {
            LOG.error("getProjectId fail;", e);
        } catch (IOException e) {
            LOG.error("getProjectId fail;", e);
        } finally {
            if (sqlSession != null) {
                sqlSession.close();
            }
        }
        return null;
    }

    /**
     * 获取工程信息
     * 
     * @param projectId projectId
     * @return DefectProject
     */
    public DefectProject getProjectById(String projectId) {
        if (projectId == null) {
            return null;
        }
        SqlSession sqlSession = null;
        try {
            sqlSession = SQLiteSessionFactory.getSqlSessionFactoryLocal().openSession();
            LocalDefectMapper myMapper = sqlSession.getMapper(LocalDefectMapper.class);
            // Returns the mapper's single-row result, which is null when no project has this id,
            // and also null on a caught failure.
            return myMapper.getProjectById(projectId);
        } catch (PersistenceException e) {
            LOG.error("getProjectById fail;", e);
        } catch (IOException e) {
            LOG.error("getProjectById fail;", e);
        } finally {
            if (sqlSession != null) {
                sqlSession.close();
            }
        }
        return null;
    }

    /**
     * 查询时间段scanid
     * 
     * @return List {@code <}ScanInfo{@code >}
     */
    public List<ScanInfo> getBuildInfo(String startTime, String endTime) {
        SqlSession sqlSession = null;
        try {
            sqlSession = SQLiteSessionFactory.getSqlSessionFactoryLocal().openSession();
            LocalDefectMapper myMapper = sqlSession.getMapper(LocalDefectMapper.class);
            // startTime and endTime are passed as given, including null, to the mapper method
            // getBuidInfo. Their format is whatever that query compares against.
            return myMapper.getBuidInfo(startTime, endTime);
        } catch (PersistenceException e) {
            LOG.error("getBuildInfo fail;", e);
        } catch (IOException e) {
            LOG.error("getBuildInfo fail;", e);
        } finally {
            if (sqlSession != null) {
                sqlSession.close();
            }
        }
        return Lists.newArrayList();
    }

    /**
     * 查询更新时间
     * 
     * @return String
     */
    public String getLastTime() {
        SqlSession sqlSession = null;
        try {
            sqlSession = SQLiteSessionFactory.getSqlSessionFactoryLocal().openSession();
            LocalDefectMapper myMapper = sqlSession.getMapper(LocalDefectMapper.class);
            // Returns the mapper's value directly, which may be null. Only a caught failure yields
            // an empty string instead.
            return myMapper.getLastTime();
        } catch (PersistenceException e) {
            LOG.error("getLastTime fail;", e);
        } catch (IOException e) {
            LOG.error("getLastTime fail;", e);
        } finally {
            if (sqlSession != null) {
                sqlSession.close();
            }
        }
        return "";
    }

    /**
     * TestValue表localPackagePath
     * 
     * @return List {@code <}ServiceEntity{@code >}
     */
    public List<ServiceEntity> getServicePath() {
        SqlSession sqlSession = null;
        try {
            sqlSession = SQLiteSessionFactory.getSqlSessionFactoryLocal().openSession();
            LocalDefectMapper myMapper = sqlSession.getMapper(LocalDefectMapper.class);
            // The entities are read only when the stored value for "localPackagePath" is exactly
            // "1".
            String status = myMapper.getTestValueStatus("localPackagePath");
            // A missing value or "0" gives an empty list. Any other value also falls through to
            // the empty list at the end.
            if (status == null || "0".equals(status)) {
                return Lists.newArrayList();
            } else if ("1".equals(status)) {
                return myMapper.getServiceEntity();
            }
        } catch (PersistenceException e) {
            LOG.error("getServicePath fail;", e);
        } catch (IOException e) {
            LOG.error("getServicePath fail;", e);
        } finally {
            if (sqlSession != null) {
                sqlSession.close();
            }
        }
        return Lists.newArrayList();
    }

    /**
     * getAllDefectInfos
     * 
     * @return List {@code <}DefectBuilder{@code >}
     */
    public List<DefectBuilder> getAllDefectInfos() {
        SqlSession sqlSession = null;
        try {
            sqlSession = SQLiteSessionFactory.getSqlSessionFactoryLocal().openSession();
            LocalDefectMapper myMapper = sqlSession.getMapper(LocalDefectMapper.class);
            // Returns the mapper's full list unchanged. Only a caught exception is replaced by a
            // new empty list.
            return myMapper.getAllDefectInfos();
        } catch (PersistenceException e) {
            LOG.error("getAllDefectInfos fail;", e);
        } catch (IOException e) {
            LOG.error("getAllDefectInfos fail;", e);
        } finally {
            if (sqlSession != null) {
                sqlSession.close();
            }
        }
        return Lists.newArrayList();
    }

    /**
     * getAllDefectEvents
     * 
     * @return List {@code <}DefectEvent{@code >}
     */
    public List<DefectEvent> getAllDefectEvents() {
        SqlSession sqlSession = null;
        try {
            sqlSession = SQLiteSessionFactory.getSqlSessionFactoryLocal().openSession();
            LocalDefectMapper myMapper = sqlSession.getMapper(LocalDefectMapper.class);
            // Reads every defect event without any filter. Failures give a new empty list rather
            // than null.
            return myMapper.getAllDefectEvents();
        } catch (PersistenceException e) {
            LOG.error("getAllDefectEvents fail;", e);
        } catch (IOException e) {
            LOG.error("getAllDefectEvents fail;", e);
        } finally {
            if (sqlSession != null) {
                sqlSession.close();
            }
        }
        return Lists.newArrayList();
    }

    /**
     * getAllDefectProjects
     * 
     * @return List {@code <}DefectProject{@code >}
     */
    public List<DefectProject> getAllDefectProjects() {
        SqlSession sqlSession = null;
        try {
            sqlSession = SQLiteSessionFactory.getSqlSessionFactoryLocal().openSession();
            LocalDefectMapper myMapper = sqlSession.getMapper(LocalDefectMapper.class);
            // Reads every project row. As with the other whole-table reads, failures give a new
            // empty list.
            return myMapper.getAllDefectProjects();
        } catch (PersistenceException e) {
            LOG.error("getAllDefectProjects fail;", e);
        } catch (IOException e) {
            LOG.error("getAllDefectProjects fail;", e);
        } finally {
            if (sqlSession != null) {
                sqlSession.close();
            }
        }
        return Lists.newArrayList();
    }

    /**
     * getAllDefectScanInfos
     * 
     * @return List {@code <}DefectScan{@code >}
     */
    public List<DefectScan> getAllDefectScanInfos() {
        SqlSession sqlSession = null;
        try {
            sqlSession = SQLiteSessionFactory.getSqlSessionFactoryLocal().openSession();
            LocalDefectMapper myMapper = sqlSession.getMapper(LocalDefectMapper.class);
            // Reads every scan row unchanged. Failures give a new empty list.
            return myMapper.getAllDefectScanInfos();
        } catch (PersistenceException e) {
            LOG.error("getAllDefectScanInfos fail;", e);
        } catch (IOException e) {
            LOG.error("getAllDefectScanInfos fail;", e);
        } finally {
            if (sqlSession != null) {
                sqlSession.close();
            }
        }
        return Lists.newArrayList();
    }

    /**
     * 依据类型和工程id获取缺陷
     * 
     * @param type type
     * @param projectid projectid
     * @return List {@code <}DefectSummary{@code >}
     */
    public List<DefectSummary> getDefectByTypeInProjectFromDb(String type, String projectid) {
        SqlSession sqlSession = null;
        try {
            sqlSession = SQLiteSessionFactory.getSqlSessionFactoryLocal().openSession();
            LocalDefectMapper myMapper = sqlSession.getMapper(LocalDefectMapper.class);
            List<DefectSummary> defectSummaries = myMapper.getDefectByTypeInProject(type, projectid);
            // A null or empty mapper result is replaced by a new list, so callers always get a
            // non-null list from this method.
            if (defectSummaries == null || defectSummaries.size() == 0) {
                return new ArrayList<>();
            }
            return defectSummaries;
        } catch (PersistenceException e) {
            LOG.error("getDefectByTypeInProjectFromDb fail;", e);
        } catch (IOException e) {
            LOG.error("getDefectByTypeInProjectFromDb fail;", e);
        } finally {
            if (sqlSession != null) {
                sqlSession.close();
            }
        }
        return Lists.newArrayList();
    }

    /**
     * 依据缺陷id获取缺陷事件
     * 
     * @param defectid defectid
     * @return List {@code <}DefectEvent{@code >}
     */
    public List<DefectEvent> getDefectEventByDefectIdFromDb(String defectid) {
        SqlSession sqlSession = null;
        try {
            sqlSession = SQLiteSessionFactory.getSqlSessionFactoryLocal().openSession();
            LocalDefectMapper myMapper = sqlSession.getMapper(LocalDefectMapper.class);
            List<DefectEvent> defectEvents = myMapper.getEventsByDefectId(defectid);
            // Null and empty event lists both become a new empty list. A non-empty list is the
            // mapper's own list.
            if (defectEvents == null || defectEvents.size() == 0) {
                return new ArrayList<>();
            }
            return defectEvents;
        } catch (PersistenceException e) {
            LOG.error("getDefectEventByDefectIdFromDb fail;", e);
        } catch (IOException e) {
            LOG.error("getDefectEventByDefectIdFromDb fail;", e);
        } finally {
            if (sqlSession != null) {
                sqlSession.close();
            }
        }
        return Lists.newArrayList();
    }

    /**
     * 依据缺陷简要id更新
     * 
     * @param status status
     * @param defectid defectid
     * @param message message
     */
    public void updateDefectSummaryByDefectidFromDb(int status, String defectid, String message) {
        SqlSession sqlSession = null;
        try {
            sqlSession = SQLiteSessionFactory.getSqlSessionFactoryLocal().openSession();
            // A fresh DefectSummary carries only the id, status and comments. The mapper statement
            // reads these three values to find and update the row.
            DefectSummary defectSummary = new DefectSummary();
            defectSummary.setDefectId(defectid);
            defectSummary.setStatus(status);
            defectSummary.setComments(message);
            LocalDefectMapper myMapper = sqlSession.getMapper(LocalDefectMapper.class);
            myMapper.updateDefectSummaryByDefectId(defectSummary);
            sqlSession.commit();
        } catch (PersistenceException e) {
            LOG.error("updateDefectSummaryByDefectidFromDb fail;", e);
        } catch (IOException e) {
            LOG.error("updateDefectSummaryByDefectidFromDb fail;", e);
        } finally {
            if (sqlSession != null) {
                sqlSession.close();
            }
        }
    }

    /**
     * 依据获取最近的扫描
     * 
     * @param scanid scanid
     * @return List {@code <}DefectSummary{@code >}
     */
    public List<DefectSummary> getLastDefectSummarysFromDb(String scanid) {
        SqlSession sqlSession = null;
        try {
            sqlSession = SQLiteSessionFactory.getSqlSessionFactoryLocal().openSession();
            LocalDefectMapper myMapper = sqlSession.getMapper(LocalDefectMapper.class);
            // scanid is passed unchanged. The mapper's result is returned as is, and failures give
            // a new empty list.
            return myMapper.getLastDefectSummarys(scanid);
        } catch (PersistenceException e) {
            LOG.error("getLastDefectSummarysFromDb fail;", e);
        } catch (IOException e) {
            LOG.error("getLastDefectSummarysFromDb fail;", e);
        } finally {
            if (sqlSession != null) {
                sqlSession.close();
            }
        }
        return Lists.newArrayList();
    }

    /**
     * 获取所有规则
     * 
     * @return List {@code <}RuleConfig{@code >}
     */
    public List<RuleConfig> getAllRulesFromDb() {
        SqlSession sqlSession = null;
        try {
            sqlSession = SQLiteSessionFactory.getSqlSessionFactory().openSession();
            LocalSettingMapper mapper = sqlSession.getMapper(LocalSettingMapper.class);
            return mapper.getAllRules();
        } catch (PersistenceException e) {
            LOG.error("getAllRulesFromDb fail;", e);
        } catch (IOException e) {
            LOG.error("getAllRulesFromDb fail;", e);
        } finally {
            if (sqlSession != null) {
                sqlSession.close();
            }
        }
        return Lists.newArrayList();
    }

    /**
     * 依据规则列表更新数据库
     * 
     * @param para para
     */
    public void updateRulesFormDb(Map<String, Integer> para) {
        SqlSession sqlSession = null;
        try {
            sqlSession = SQLiteSessionFactory.getSqlSessionFactory().openSession();
            LocalSettingMapper mapper = sqlSession.getMapper(LocalSettingMapper.class);
            // The map is first turned into RuleConfig rows by RuleConfig.getRules. When that
            // yields no rows, neither the update nor the commit runs.
            List<RuleConfig> rules = RuleConfig.getRules(para);
            if (rules.size() > 0) {
                mapper.updateRules(rules);
                sqlSession.commit();
            }
        } catch (PersistenceException e) {
            LOG.error("updateRulesFormDb fail;", e);
        } catch (IOException e) {
            LOG.error("updateRulesFormDb fail;", e);
        } finally {
            if (sqlSession != null) {
                sqlSession.close();
            }
        }
    }

    /**
     * 依据工程ID获取summary列表
     * 
     * @param projectId projectId
     * @return List {@code <}DefectSummary{@code >}
     */
    public List<DefectSummary> getSummaryByProjectIdFormDb(String projectId) {
        SqlSession sqlSession = null;
        try {
            sqlSession = SQLiteSessionFactory.getSqlSessionFactoryLocal().openSession();
            LocalDefectMapper myMapper = sqlSession.getMapper(LocalDefectMapper.class);
            // projectId is passed unchanged, including null. Failures give a new empty list.
            return myMapper.getSummaryByProjectId(projectId);
        } catch (PersistenceException e) {
            LOG.error("getSummaryByProjectIdFormDb fail;", e);
        } catch (IOException e) {
            LOG.error("getSummaryByProjectIdFormDb fail;", e);
        } finally {
            if (sqlSession != null) {
                sqlSession.close();
            }
        }
        return Lists.newArrayList();
    }

    /**
     * insStandardMessToDb
     * 
     * @param standards standards
     */
    public void insertStandardMessToDb(List<Standard> standards) {
        SqlSession sqlSession = null;
        try {
            sqlSession = SQLiteSessionFactory.getSqlSessionFactory().openSession();
            LocalSettingMapper mapper = sqlSession.getMapper(LocalSettingMapper.class);
            // The whole standards list goes to insertStandard in one call and is committed at
            // once. Failures are only logged.
            mapper.insertStandard(standards);
            sqlSession.commit();
        } catch (PersistenceException e) {
            LOG.error("insertStandardMessToDb fail;", e);
        } catch (IOException e) {
            LOG.error("insertStandardMessToDb fail;", e);
        } finally {
            if (sqlSession != null) {
                sqlSession.close();
            }
        }
    }

    /**
     * 更新规则
     * 
     * @param ruleConfigs ruleConfigs
     */
    public void updateRulesClearRequiementFormDb(List<RuleConfig> ruleConfigs) {
        SqlSession sqlSession = null;
        try {
            sqlSession = SQLiteSessionFactory.getSqlSessionFactory().openSession();
            LocalSettingMapper mapper = sqlSession.getMapper(LocalSettingMapper.class);
            // All rule configs are handed to updateRulesClearRequement together and committed in
            // one transaction.
            mapper.updateRulesClearRequement(ruleConfigs);
            sqlSession.commit();
        } catch (PersistenceException e) {
            LOG.error("updateRulesClearRequiementFormDb fail;", e);
        } catch (IOException e) {
            LOG.error("updateRulesClearRequiementFormDb fail;", e);
        } finally {
            if (sqlSession != null) {
                sqlSession.close();
            }
        }
    }

    /**
     * 依据数据库获取详细标准map
     * 
     * @return Map {@code <}String, List {@code <}String{@code >>}
     */
    public Map<String, List<String>> getAllStandardFromDb() {
        SqlSession sqlSession = null;
        try {
            sqlSession = SQLiteSessionFactory.getSqlSessionFactory().openSession();
            LocalSettingMapper mapper = sqlSession.getMapper(LocalSettingMapper.class);
            List<Standard> standards = mapper.getStandard();
            Map<String, List<String>> map = new HashMap<String, List<String>>();
            // Groups standard names under their rule name, keeping query order inside each list.
            // For example, rows (R1,S1), (R1,S2), (R2,S3) give R1 -> [S1, S2] and R2 -> [S3]. The
            // order of keys in the HashMap is unspecified.
            for (Standard standard : standards) {
                if (!map.containsKey(standard.getRuleName())) {
                    List<String> cons = new ArrayList<String>();
                    cons.add(standard.getStandardName());
                    map.put(standard.getRuleName(), cons);
                } else {
                    map.get(standard.getRuleName()).add(standard.getStandardName());
                }
            }
            return map;
        } catch (PersistenceException e) {
            LOG.error("getAllStandardFromDb fail;", e);
        } catch (IOException e) {
            LOG.error("getAllStandardFromDb fail;", e);
        } finally {
            if (sqlSession != null) {
                sqlSession.close();
            }
        }
        // Reached only after a caught failure; a successful read returns the built map, even when
        // it is empty.
        return Maps.newHashMap();
    }

    /**
     * 清空数据库规则表
     */
    public void clearRulesToDb() {
        SqlSession sqlSession = null;
        try {
            sqlSession = SQLiteSessionFactory.getSqlSessionFactory().openSession();
            LocalSettingMapper mapper = sqlSession.getMapper(LocalSettingMapper.class);
            // Removes the rule rows through deleteRules and commits at once. insertAllRuleToDb is
            // the separate call that writes rules back.
            mapper.deleteRules();
            sqlSession.commit();
        } catch (PersistenceException e) {
            LOG.error("clearRulesToDb fail;", e);
        } catch (IOException e) {
            LOG.error("clearRulesToDb fail;", e);
        } finally {
            if (sqlSession != null) {
                sqlSession.close();
            }
        }
    }

    /**
     * 清空数据库标准表
     */
    public void clearStandardToDb() {
        SqlSession sqlSession = null;
        try {
            sqlSession = SQLiteSessionFactory.getSqlSessionFactory().openSession();
            LocalSettingMapper mapper = sqlSession.getMapper(LocalSettingMapper.class);
            // Removes standard rows through deleteStandard and commits at once.
            // insertStandardMessToDb writes new ones.
            mapper.deleteStandard();
            sqlSession.commit();
        } catch (PersistenceException e) {
            LOG.error("clearStandardToDb fail;", e);
        } catch (IOException e) {
            LOG.error("clearStandardToDb fail;", e);
        } finally {
            if (sqlSession != null) {
                sqlSession.close();
            }
        }
    }

    /**
     * 插入所有规则
     * 
     * @param ruleConfigs ruleConfigs
     */
    public void insertAllRuleToDb(List<RuleConfig> ruleConfigs) {
        SqlSession sqlSession = null;
        try {
            sqlSession = SQLiteSessionFactory.getSqlSessionFactory().openSession();
            LocalSettingMapper mapper = sqlSession.getMapper(LocalSettingMapper.class);
            // The full list goes to insertRule in one statement. It is not chunked the way
            // savaBatch chunks defect data.
            mapper.insertRule(ruleConfigs);
            sqlSession.commit();
        } catch (PersistenceException e) {
            LOG.error("insertAllRuleToDb fail;", e);
        } catch (IOException e) {
            LOG.error("insertAllRuleToDb fail;", e);
        } finally {
            if (sqlSession != null) {
                sqlSession.close();
            }
        }
    }

    /**
     * 依据工程名获取所有的缺陷信息
     * 
     * @param projectName projectName
     * @return List {@code <}DefectSummary{@code >}
     */
    public List<DefectSummary> getAllDefectByProjectFromDb(String projectName, String projectPath) {
        SqlSession sqlSession = null;
        try {
            sqlSession = SQLiteSessionFactory.getSqlSessionFactoryLocal().openSession();
            LocalDefectMapper myMapper = sqlSession.getMapper(LocalDefectMapper.class);
            List<DefectSummary> defectSummaries = null;
            // A null path is passed as null. Any other path is first normalized with
            // StringUtil.normalizePath, so the lookup uses the same path form that was stored.
            if (projectPath == null) {
                defectSummaries = myMapper.getAllDefectByProject(projectName, null);
            } else {
                defectSummaries = myMapper.getAllDefectByProject(projectName,
                        StringUtil.normalizePath(projectPath));
            }
            // The mapper result is returned as is, which may be an empty list. Only caught
            // failures become a new empty list.
            return defectSummaries;
        } catch (PersistenceException e) {
            LOG.error("getAllDefectByProjectFromDb fail;", e);
        } catch (IOException e) {
            LOG.error("getAllDefectByProjectFromDb fail;", e);
        } finally {
            if (sqlSession != null) {
                sqlSession.close();
            }
        }
        return Lists.newArrayList();
    }

    /**
     * getDefectsFromDb
     * 
     * @param projectId projectId
     * @param scanId scanId
     * @param defectId defectId
     * @param type type
     * @param name name
     * @return List {@code <}DefectSnippet{@code >}
     */
    public List<DefectSnippet> getDefectsFromDb(String projectId, String scanId, String defectId,
            String type, String name) {
        SqlSession sqlSession = null;
        try {
            sqlSession = SQLiteSessionFactory.getSqlSessionFactoryLocal().openSession();
            LocalDefectMapper myMapper = sqlSession.getMapper(LocalDefectMapper.class);
            // All five filters are passed unchanged to getDefects. The mapper's list is returned
            // directly.
            List<DefectSnippet> toolFixSnippets = myMapper.getDefects(projectId, scanId, defectId, type,
                    name);
            return toolFixSnippets;
        } catch (PersistenceException e) {
            LOG.error("getDefectsFromDb fail;", e);
        } catch (IOException e) {
            LOG.error("getDefectsFromDb fail;", e);
        } finally {
            if (sqlSession != null) {
                sqlSession.close();
            }
        }
        return Lists.newArrayList();
    }

    /**
     * 依据projectId,scanid,defectid,type,name更新summary
     * 
     * @param projectId projectId
     * @param scanId scanId
     * @param defectId defectId
     * @param type type
     * @param name name
     */
    public void updateDefectSummaryByTypeFromDb(String projectId, String scanId, String defectId,
            String type, String name) {
        SqlSession sqlSession = null;
        try {
            sqlSession = SQLiteSessionFactory.getSqlSessionFactoryLocal().openSession();
            LocalDefectMapper myMapper = sqlSession.getMapper(LocalDefectMapper.class);
            // Updates summaries matched by the five values and commits. The early returns in the
            // catch blocks still run finally, so the session is always closed.
            myMapper.updateDefectSummaryByType(projectId, scanId, defectId, type, name);
            sqlSession.commit();
        } catch (PersistenceException e) {
            LOG.error("updateDefectSummaryByTypeFromDb fail;", e);
            return;
        } catch (IOException e) {
            LOG.error("updateDefectSummaryByTypeFromDb fail;", e);
            return;
        } finally {
            if (sqlSession != null) {
                sqlSession.close();
            }
        }
    }

    /**
     * 依据map缺陷简要id更新
     * 
     * @param paras Map {@code <}String, Set {@code <}String{@code >}{@code >}
     */
    public void updateDefectSummaryByMapFromDb(Map<String, Set<String>> paras) {
        SqlSession sqlSession = null;
        try {
            sqlSession = SQLiteSessionFactory.getSqlSessionFactoryLocal().openSession();
            LocalDefectMapper myMapper = sqlSession.getMapper(LocalDefectMapper.class);
            List<DefectSummary> defectSummaries = new ArrayList<DefectSummary>();
            // Builds one DefectSummary per defect id under each key. "error" sets autoFix to
            // "error" and "success" sets it to "ongoing". For example, {success: [d1, d2]} yields
            // two summaries with autoFix "ongoing".
            for (Map.Entry<String, Set<String>> entry : paras.entrySet()) {
                for (String defectId : entry.getValue()) {
                    DefectSummary defectSummary = new DefectSummary();
                    defectSummary.setDefectId(defectId);
                    if ("error".equals(entry.getKey())) {
                        // error --> error
                        defectSummary.setAutoFix("error");
                    } else if ("success".equals(entry.getKey())) {
                        // success --> ongoing
                        defectSummary.setAutoFix("ongoing");
                    } else {
                        // For any other key, the defect id is still added, but autoFix is left
                        // unset on that summary.
                        LOG.info("other ignored");
                    }
                    defectSummaries.add(defectSummary);
                }
            }
            // The mapper is called only when at least one summary was built. The commit below runs
            // either way.
            if (defectSummaries.size() > 0) {
                myMapper.updateDefectSummaryAutoFixByDefectId(defectSummaries);
            }
            sqlSession.commit();
        } catch (PersistenceException e) {
            LOG.error("updateDefectSummaryByMapFromDb fail;", e);
        } catch (IOException e) {
            LOG.error("updateDefectSummaryByMapFromDb fail;", e);
        } finally {
            if (sqlSession != null) {
                sqlSession.close();
            }
        }
    }

    /**
     * update projectInfo
     * 
     * @param projectName projectName
     * @param projectPath projectPath
     * @param codeDexProjectName codeDexProjectName
     */
    public void updateProjectFromDb(String projectName, String projectPath, String codeDexProjectName) {
        SqlSession sqlSession = null;
        try {
            sqlSession = SQLiteSessionFactory.getSqlSessionFactoryLocal().openSession();
            LocalDefectMapper myMapper = sqlSession.getMapper(LocalDefectMapper.class);
            // The three strings are passed to updateProject unchanged. Which row is matched and
            // what is changed is decided by the mapper statement.
            myMapper.updateProject(projectName, projectPath, codeDexProjectName);
            sqlSession.commit();
        } catch (PersistenceException e) {
            LOG.error("updateProjectFromDb fail;", e);
        } catch (IOException e) {
            LOG.error("updateProjectFromDb fail;", e);
        } finally {
            if (sqlSession != null) {
                sqlSession.close();
            }
        }
    }

    /**
     * updateApplyStatusFromDb
     * 
     * @param defectSummaries List {@code <}DefectSummary{@code >}
     */
    public void updateApplyStatusFromDb(List<DefectSummary> defectSummaries) {
        SqlSession sqlSession = null;
        try {
            sqlSession = SQLiteSessionFactory.getSqlSessionFactoryLocal().openSession();
            LocalDefectMapper myMapper = sqlSession.getMapper(LocalDefectMapper.class);
            // The list is passed whole to updateApplyStatus and committed. Failures are only
            // logged.
            myMapper.updateApplyStatus(defectSummaries);
            sqlSession.commit();
        } catch (PersistenceException e) {
            LOG.error("updateApplyStatusFromDb fail;", e);
        } catch (IOException e) {
            LOG.error("updateApplyStatusFromDb fail;", e);
        } finally {
            if (sqlSession != null) {
                sqlSession.close();
            }
        }
    }

    /**
     * updateApplyStatusByMergekeyFromDb
     * 
     * @param defectSummaries List {@code <}DefectSummary{@code >}
     */
    public void updateApplyStatusByMergekeyFromDb(List<DefectSummary> defectSummaries) {
        SqlSession sqlSession = null;
        try {
            sqlSession = SQLiteSessionFactory.getSqlSessionFactoryLocal().openSession();
            LocalDefectMapper myMapper = sqlSession.getMapper(LocalDefectMapper.class);
            // The same flow as updateApplyStatusFromDb, but through the
            // updateApplyStatusByMergekey statement.
            myMapper.updateApplyStatusByMergekey(defectSummaries);
            sqlSession.commit();
        } catch (PersistenceException e) {
            LOG.error("updateApplyStatusByMergekeyFromDb fail;", e);
        } catch (IOException e) {
            LOG.error("updateApplyStatusByMergekeyFromDb fail;", e);
        } finally {
            if (sqlSession != null) {
                sqlSession.close();
            }
        }
    }

    /**
     * test
     * 
     * @param args args
     */
    public static void main(String[] args) {
        LocalServiceDto dto = new LocalServiceDto();
        // Runs a single project lookup with an empty name and a null path against the local
        // database. The result is discarded.
        dto.getProjects("", null);
    }

}

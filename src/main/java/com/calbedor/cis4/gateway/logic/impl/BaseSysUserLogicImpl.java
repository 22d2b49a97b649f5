package com.calbedor.cis4.gateway.logic.impl;

import com.calbedor.cis4.bean.PageInfo;
import com.calbedor.cis4.bean.SysUser;
import com.calbedor.cis4.gateway.dao.ISysUserDAO;
import com.calbedor.cis4.gateway.logic.IBaseSysUserLogic;
import com.calbedor.cis4.util.ExceptionUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

public class BaseSysUserLogicImpl implements IBaseSysUserLogic {
	private Logger log = Logger.getLogger(this.getClass());
	private ISysUserDAO sysUserDAO;
	/**
	 * 删除用户信息
	 * 
	 * @param userid
	 * @throws ExceptionUtil
	 */
	public void delete(String userid) throws ExceptionUtil {
		sysUserDAO.delete(userid);
	}

	/**
	 * 添加或更新用户信息
	 * 
	 * @param sysUser
	 * @throws ExceptionUtil
	 */
	public void saveOrUpdate(SysUser sysUser) throws ExceptionUtil {
		sysUserDAO.saveOrUpdate(sysUser);
	}

	/**
	 * 分页查询用户信息
	 * 
	 * @param pageInfo
	 * @return 第一项为总数，第二项为当前页数据
	 * @throws ExceptionUtil
	 */
	public Vector searchUserHQLData(PageInfo pageInfo)
			throws ExceptionUtil {
		// Pages are 1-based, so page 1 starts at index 0.
		int curPageCode = pageInfo.getCurPageCode();
		int numPerPage = pageInfo.getPerPageCount();
		
		// The whole user list is loaded and then sliced in memory, so the cost grows with table
		// size, not page size.
		List list = sysUserDAO.getAlls();
		int count = list.size();
		List ret = new ArrayList();
		if(count>0){
			int istart = (curPageCode-1)*numPerPage;
			// Example: 20 rows, 10 per page, page 3 gives istart 20, lastPage 2, and page 2 (indexes 10
			// to 19) is returned instead; 21 rows give page 3, the last one.
			if(istart>=count){//如果刚好数据是一页数据，所以当前最后一页为空，则前翻一页
				// A zero numPerPage throws ArithmeticException here.
				int lastPage = (count+numPerPage-1)/numPerPage;
				log.info("查询最后一页数据为空，自动往前翻"+lastPage+"页！");
				if(lastPage==0)
					lastPage = 1;
				istart = (lastPage-1)*numPerPage;
			}
			int iend = istart+numPerPage;
			for(int i=0;i<count;i++){
				if(i<istart || i>=iend)
					continue;
				ret.add(list.get(i));
			}
		}
		// Callers read index 0 as the total row count and index 1 as the page rows, which are
		// empty when there are no users.
		Vector vector = new Vector();
		vector.add(new Integer(count));
		vector.add(ret);
		return vector;
	}

	/**
	 * 查询用户表的所有信息
	 * 
	 * @return
	 * @throws ExceptionUtil
	 */
	public List<SysUser> getAllSysUsers() throws ExceptionUtil {
		return this.getSysUserDAO().getAlls();
	}

	/**
	 * 根据主键查询用户信息
	 * 
	 * @param userid
	 * @return
	 * @throws ExceptionUtil
	 */
	public SysUser getSysUser(String userid) throws ExceptionUtil {
		return this.getSysUserDAO().get(userid);
	}

	public ISysUserDAO getSysUserDAO() {
		return sysUserDAO;
	}

	public void setSysUserDAO(ISysUserDAO sysUserDAO) {
		this.sysUserDAO = sysUserDAO;
	}

}

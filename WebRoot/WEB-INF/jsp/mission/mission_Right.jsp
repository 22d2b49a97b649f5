<%@ include file="mission_List.jsp"%>

<jsp:forward page="/WEB-INF/jsp/login.jsp" />
